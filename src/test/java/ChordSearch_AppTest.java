/*
 * Checks the chord-diagram applet by feeding it parameters through a stub that reads a shared map,
 * running init, then painting or printing onto a Graphics that logs each call as a line of text;
 * assertions match exact log lines. Every test must call init before paint or print, because init
 * builds a fresh app. The params map outlives each init call, so keys set by an earlier init in
 * the same test stay in force unless overwritten or cleared. The asked set gathers every name the
 * applet requests, across all inits of a test.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.DebugGraphics;
import org.junit.Test;

// Drives the applet as its host does: parameters through an AppletStub, init(), then paint() or
// print() on a Graphics that records what is drawn.

public class ChordSearch_AppTest {

  // 14-character chord records: fret, six 3-bit positions in hex, six base-18 note codes
  static final String C=".104651.h5bf5b";          // x32010
  static final String G=".12324c.f48f4f";          // 320003
  static final String D5=".5002e3.hh818d";         // xx0232 drawn from fret 5

  /**
   * Values stay across init calls within one test, so chordTitles' second init still sees the
   * chname2 from its first.
   */
  final Map<String,String> params=new HashMap<>();
  /**
   * Only init reads through the stub, so in the tests that call init just once the set holds
   * exactly the names read during that init.
   */
  final Set<String> asked=new HashSet<>();
  ChordSearch_App app;

  // Records each drawString, drawLine, oval, colour and font as one line of text
  static class Rec extends DebugGraphics {
    final List<String> ops=new ArrayList<>();
    Rec() {
      // The super calls draw onto this image's Graphics2D, so painting behaves as it would on a
      // real surface.
      super(new BufferedImage(1400,1000,BufferedImage.TYPE_INT_RGB).createGraphics());
    }
    public void drawString(String s,int x,int y) { ops.add("drawString "+x+" "+y+" "+s); super.drawString(s,x,y); }
    /**
     * Lines are logged without coordinates, so tests can only count them.
     */
    public void drawLine(int x1,int y1,int x2,int y2) { ops.add("drawLine"); super.drawLine(x1,y1,x2,y2); }
    /**
     * Only x, y and width are logged; the height is dropped.
     */
    public void drawOval(int x,int y,int w,int h) { ops.add("drawOval "+x+" "+y+" "+w); super.drawOval(x,y,w,h); }
    public void fillOval(int x,int y,int w,int h) { ops.add("fillOval "+x+" "+y+" "+w); super.fillOval(x,y,w,h); }
    public void setColor(Color c) { ops.add("setColor "+c); super.setColor(c); }
    public void setFont(Font f) { ops.add("setFont "+f); super.setFont(f); }
  }

  /**
   * Defaults go in first and the key-value pairs then override them; kv must have even length. A
   * null value is stored as null, so getParameter returns null for that name.
   */
  void init(String... kv) {
    params.put("copyright","Test page");
    params.put("font","Helvetica");
    params.put("red_scale","no");
    params.put("rwsep","2");
    params.put("wdth","3");
    for (int i=0;i<kv.length;i+=2) {
      params.put(kv[i],kv[i+1]);
    }
    app=new ChordSearch_App();
    // Only getParameter feeds the applet; the document base, code base and context are all null.
    app.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String name) { asked.add(name); return params.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width,int height) { }
    });
    app.init();
  }

  List<String> paint() {
    Rec g=new Rec();
    app.paint(g);
    return g.ops;
  }

  static String str(int x,int y,String s) {
    return "drawString "+x+" "+y+" "+s;
  }

  /**
   * This is a plain prefix match, so "drawOval" counts every oval whatever its geometry.
   */
  static int count(List<String> ops,String prefix) {
    int n=0;
    for (String op : ops) {
      if (op.startsWith(prefix)) n++;
    }
    return n;
  }

  @Test
  public void chordDiagrams() {
    // wdth=3: scale 16, lmargin 3, rwsep 2 halves to 1, so the second row is 26 units lower
    init("info1",".20"+C+G,"info2",C+D5);
    List<String> ops=paint();
    String[] c={" ","C","E","G","C","E"},g={"G","B","D","G","B","G"};
    for (int ib=0;ib<6;ib++) {
      // Note names sit on y 480 = 16*30, three units apart; ib 0 gives 16*2+8 = 40 and ib 5 gives
      // 280. The second chord is shifted 21 units, so its first name is at 16*23+8 = 376.
      assertTrue(ops.contains(str(16*(2+3*ib)+8,480,c[ib])));
      assertTrue(ops.contains(str(16*(23+3*ib)+8,480,g[ib])));
    }
    // Fret labels sit at y 176 = 16*11; the two columns are 656-320 = 336 = 16*21 apart.
    assertTrue(ops.contains(str(320,176,"1")));
    assertTrue(ops.contains(str(656,176,"1")));
    // C: dots on the A, D and B strings at frets 3, 2 and 1, rings on the open G and E
    assertTrue(ops.contains("fillOval 80 272 32"));
    assertTrue(ops.contains("fillOval 128 208 32"));
    assertTrue(ops.contains("fillOval 224 144 32"));
    assertTrue(ops.contains("drawOval 176 80 32"));
    assertTrue(ops.contains("drawOval 272 80 32"));
    // Three filled dots per chord, across all four chords.
    assertEquals(3+3+3+3,count(ops,"fillOval"));
    // Fourth chord: second row, column 0; from fret 5, so its open D string gets no ring
    assertTrue(ops.contains(str(320,592,"5")));
    assertTrue(ops.contains(str(136,896,"D")));
    assertEquals(2+3+2,count(ops,"drawOval"));
  }

  @Test
  public void noteNamesOnDiagram() {
    init("info1",".11"+C);
    List<String> ops=paint();
    // Each name is drawn at its dot's corner plus (8,32): the dot at 80,272 gives 88,304 and the
    // ring at 176,80 gives 176,112; in this mode no dots, rings or note row at y 480 appear.
    assertTrue(ops.contains(str(88,304,"C")));
    assertTrue(ops.contains(str(136,240,"E")));
    assertTrue(ops.contains(str(232,176,"C")));
    assertTrue(ops.contains(str(176,112,"G")));
    assertTrue(ops.contains(str(272,112,"E")));
    assertEquals(0,count(ops,"fillOval"));
    assertEquals(0,count(ops,"drawOval"));
    assertFalse(ops.toString().contains(" 480 "));
  }

  @Test
  public void germanNotation() {
    // Only the third character of info1 differs; 0 gives Bb, B, C# and 4 gives B, H, Cis for the
    // same three codes.
    String[][] names={{"0","Bb","B","C#"},{"4","B","H","Cis"}};
    for (String[] n : names) {
      init("info1",".1"+n[0]+".100000.346hhh");
      List<String> ops=paint();
      assertTrue(ops.contains(str(40,480,n[1])));
      assertTrue(ops.contains(str(88,480,n[2])));
      assertTrue(ops.contains(str(136,480,n[3])));
    }
  }

  @Test
  public void fullFingerInfo() {
    // Positions open, frets 1 to 5; fingers 0 to 5, X flag on the open string
    init("info1",".18.10a72e.hhhhhh053960","bkgrnd_col","ffff00");
    List<String> ops=paint();
    String[] fingers={"1","2","3","4","T"};
    for (int f=0;f<5;f++) {
      // f=0 gives a dot at 80,144 with its finger label at 91,168; each step moves 3 units right
      // and 4 down.
      int x=16*(5+3*f),y=16*(9+4*f);
      int i=ops.indexOf("fillOval "+x+" "+y+" 32");
      // The dot is filled in the bkgrnd_col colour, and two ops later the same circle is outlined.
      assertEquals("setColor "+Color.yellow,ops.get(i-1));
      assertEquals("drawOval "+x+" "+y+" 32",ops.get(i+2));
      assertTrue(ops.contains(str(x+11,y+24,fingers[f])));
    }
    assertTrue(ops.contains(str(35,112,"X")));
    // The string flagged X gets the letter at 35,112 instead of an open-string ring.
    assertFalse(ops.contains("drawOval 32 80 32"));
  }

  @Test
  public void chordTitles() {
    String info=".20"+C+G+G+C;
    // Titles split on ^ per chord and on ~ per line; G~ in chname1 runs on into "major" at the
    // start of chname2, and G7 lands on the third chord. Titles are 336 apart, at x 48, 384 and
    // 720, with lines at y 96 and 128.
    init("info1",info,"chname1","^C~major^G~","chname2","major^G7~^");
    List<String> ops=paint();
    assertTrue(ops.contains("setFont "+new Font("Helvetica",Font.PLAIN,26)));
    assertTrue(ops.contains(str(48,96,"C")));
    assertTrue(ops.contains(str(48,128,"major")));
    assertTrue(ops.contains(str(384,96,"G")));
    assertTrue(ops.contains(str(384,128,"major")));
    assertTrue(ops.contains(str(720,96,"G7")));
    assertEquals(0,count(ops,"drawString 48 512"));
    assertEquals(0,count(ops,"drawString 48 544"));

    // With a leading L the first title moves down to y 528 and 560; chname2 is still set from the
    // first init.
    init("info1",info,"chname1","L^C~major^");
    ops=paint();
    assertTrue(ops.contains(str(48,528,"C")));
    assertTrue(ops.contains(str(48,560,"major")));
  }

  @Test
  public void fretBoard() {
    String ln=".bcdfg1.245689";
    init("info1",".62"+ln,"info2",ln,"info3",ln,"info4",ln,"info5",ln,"info6",".124568.9bcdfg");
    List<String> ops=paint();
    String[] notes={"E","F","F#","G","G#","A","A#","B","C","C#","D","D#"};
    for (int i=0;i<6;i++) {
      // String labels sit at x 240, 48 apart: 144 for 1st down to 384 for 6th.
      assertTrue(ops.contains(str(240,144+48*i,(i+1)+new String[] {"st","nd","rd","th","th","th"}[i])));
    }
    for (int i=0;i<15;i++) {
      assertTrue(ops.contains(str(400+64*i,112,(i+1)+".")));
    }
    for (int z=0;z<12;z++) {
      assertTrue(ops.contains(str(16*(20+4*z),152,notes[z])));
      // The last string's notes start five semitones above the first's, at A instead of E.
      assertTrue(ops.contains(str(16*(20+4*z),392,notes[(z+5)%12])));
    }
    for (int z=0;z<4;z++) {
      // Frets 12 to 15 repeat the first four names, at 16*68 = 1088 onward.
      assertTrue(ops.contains(str(16*(68+4*z),152,notes[z])));
    }
    // 119 in all: 96 note names, 6 string labels and 17 others, which include the 15 fret numbers.
    assertEquals(6*(12+4)+6+16+1,count(ops,"drawString"));
  }

  @Test
  public void scaleFromWidth() {
    int[] scale={16,12,10,8};
    for (int w=3;w<=6;w++) {
      init("wdth",""+w,"info1",".10"+C);
      // The label sits at (20*scale, 11*scale); wdth 5 gives scale 10, so it is drawn at 200,110.
      assertTrue(paint().contains(str(scale[w-3]*20,scale[w-3]*11,"1")));
    }
    init("red_scale",null,"info1",".10"+C);
    assertTrue(paint().contains(str(320,176,"1")));
    // red_scale: scale 8-2, lmargin halved; above 80 it falls back to 6
    String[][] margins={{"40","222"},{"81","120"}};
    for (String[] m : margins) {
      init("wdth","6","red_scale","yes","lmargin",m[0],"info1",".10"+C);
      // x traces as scale*(half lmargin+17): 6*(20+17) = 222, and for 81 the fallback gives
      // 6*(3+17) = 120; y is 6*11 = 66.
      assertTrue(paint().contains(str(Integer.parseInt(m[1]),66,"1")));
    }
  }

  @Test
  public void rowSeparation() {
    // rwsep is halved; a value above 12 falls back to 2
    String[][] rows={{"12","31"},{"13","26"}};
    for (String[] r : rows) {
      init("rwsep",r[0],"info1",".20"+C+G+G+C);
      // A halved rwsep of 6 puts the second row 31 units down, at y 16*42 = 672; 13 falls back to
      // 1 and gives 26.
      assertTrue(paint().contains(str(320,16*(11+Integer.parseInt(r[1])),"1")));
    }
  }

  @Test
  public void coloursAndFonts() {
    // Outside a frame the component's own background is null
    init("forgrnd_col","ff0000","bkgrnd_col","zz","info1",".10"+C);
    assertEquals(Color.red,app.getForeground());
    assertNull(app.getBackground());

    // Unknown or missing font names fall back to Helvetica.
    String[][] fonts={{"TimesRoman","TimesRoman"},{"Courier","Courier"},{"Arial","Helvetica"},{null,"Helvetica"}};
    for (String[] f : fonts) {
      init("font",f[0],"info1",".10"+C);
      assertTrue(paint().contains("setFont "+new Font(f[1],Font.PLAIN,16)));
    }
  }

  @Test
  public void printing() {
    init("info1",".10"+C);
    Rec g=new Rec();
    app.print(g);
    // print shrinks to scale 10 with a 14-point font, and the next paint is back at scale 16.
    assertTrue(g.ops.contains(str(200,110,"1")));
    assertTrue(g.ops.contains("setFont "+new Font("Helvetica",Font.PLAIN,14)));
    List<String> ops=paint();
    assertTrue(ops.contains(str(320,176,"1")));
    assertTrue(ops.contains("setFont "+new Font("Helvetica",Font.PLAIN,16)));

    init("prt_shrink","no","info1",".10"+C);
    g=new Rec();
    app.print(g);
    assertTrue(g.ops.contains(str(320,176,"1")));
  }

  static void assertNotice(List<String> ops) {
    int n=0;
    for (String op : ops) {
      // Exactly one string with visible text must be drawn at 48,16; the trim test discounts blank
      // ones.
      if (op.startsWith("drawString 48 16 ")&&op.trim().length()>"drawString 48 16".length()) n++;
    }
    assertEquals(1,n);
  }

  @Test
  public void noticeOnEveryPaint() {
    init("info1",".10"+C);
    assertNotice(paint());
    assertNotice(paint());
  }

  @Test
  public void parameterInfoNamesAreRead() {
    init("red_scale","yes","lmargin","6","info1",".10"+C);
    for (String[] row : app.getParameterInfo()) {
      assertTrue(row[0],asked.contains(row[0]));
    }
  }

  @Test
  public void badInput() {
    // Each case clears the map and restores a valid info1, so only the one bad key differs; each
    // must leave just the notice and no lines.
    String[][] bad={{"wdth","2"},{"wdth","7"},{"rwsep","x"},{"info1",".10abc"},{"info1",null}};
    for (String[] b : bad) {
      params.clear();
      params.put("info1",".10"+C);
      init(b[0],b[1]);
      List<String> ops=paint();
      assertEquals(b[0]+"="+b[1],1,count(ops,"drawString"));
      assertEquals(0,count(ops,"drawLine"));
    }
    init("info1",".10"+".100000.zi5hhh");
    List<String> ops=paint();
    // Unreadable note codes print a single space, while readable ones beside them still print
    // their names.
    assertTrue(ops.contains(str(40,480," ")));
    assertTrue(ops.contains(str(88,480," ")));
    assertTrue(ops.contains(str(136,480,"C")));
  }
}
