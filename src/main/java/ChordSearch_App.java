/*
 * Reads layout, font, colour and chord data from applet parameters in init, then draws everything
 * on each paint. init concatenates info1..infoN into one record string and chname1..chnameN into
 * one title string, and sets scale and font sizes from the wdth table. paint builds the fonts and
 * calls DrawChords or DrawFretBoard, each of which ends with DrawFretCp. DrawChords also calls
 * DrawChdTitles when titles were given. print sets m_prt_flag for one paint call, so the Get* size
 * helpers return their print-sized values during that call.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

// Applet drawing a group of chord diagrams, or a fret board of notes, from
// encoded info parameters.

public class ChordSearch_App extends Applet {

  private static final boolean JDK1_1=true;
  private static final boolean UNREG=true;
  private static final boolean DEBUG=false;
  private static final boolean HI_LEV=false;
  private static final boolean TXT_OUT=false;

  /**
   * When true, note names are drawn at the finger positions in place of dots; set by bit 0 or bit
   * 1 of the type character in info1.
   */
  private boolean m_nt_chd=false;
  private boolean red_scale=false;
  /**
   * When true, paint draws the six-string fret board and init forces no_rows to 6, so info1..info6
   * are read.
   */
  private boolean m_fretbd=false;
  /**
   * Set when a chname1 parameter exists; only then are chname2..N read and titles drawn.
   */
  private boolean Bch_title=false;
  /**
   * Cleared when chname1 starts with 'L', which moves titles 27 units down, below the diagram.
   */
  private boolean Bch_tle_up=true;
  private boolean m_prt_flag=false;           // Printing in progress
  private boolean prt_shrink=true;            // Adjust ht/wdth for printout


  // System parameters
  private static final int CHD_INF_LEN=14;
  private static final int DEF_LMARGIN=6;
  private static final int MAX_LMARGIN=80;
  private static final int HDR_SZ=3;
  private static final int TOP_MARGIN_MIN=3;
  private static final int TOP_MARGIN_DEF=6;
  private static final int TOP_MARGIN=6;
  /**
   * Pixels per layout unit: drawing coordinates are unit counts multiplied by this value.
   */
  private int m_scale=8;
  private int m_fntsz=10;
  private int m_lmargin=3;
  private int m_rowsep=1;
  private int m_ft_xtrim=0;                   // Finger position number trim
  private int m_ft_ytrim=0;
  private int m_tfntsz=12;                    // Chord title string font size
  private int m_prt_fntsz=8;
  private int m_prt_scale=3;
  private int m_prt_tfntsz=9;

  // info1 character indices
  private static final int ST_FNUM=4;
  /**
   * Each chord record starts at its index, chord number times chd_inf_len. Within a record, offset
   * 4 holds the fret number, 5..9 hold five hex digits of finger positions, and 11..16 hold six
   * note characters. Full-info records also hold six hex digits at 17..22.
   */
  private static final int F_FNUM=5;
  private static final int ST_NVAL=5;
  private static final int F_NVAL=10;

  private static final int ST_NASC=11;
  private static final int ST_FPOSX=17;
  private static final int F_FPOSX=23;

  /**
   * Fallback used when rwsep exceeds MAX_ROWSEP; init halves the value afterwards.
   */
  private static final int DEF_ROWSEP=2;
  private static final int MAX_ROWSEP=12;

  /**
   * Vertical gap, in units, between the string lines on the fret board.
   */
  private static final int FB_UNIT=3;
  private static final int STG_SEP=6;
  private static final int FRET_SEP=9;

  private boolean m_deutsch=false;            // Use German notation
  private boolean m_inf_fmt=false;            // Extra chord compacting info
  private boolean m_fp_rfnt=false;            // Use reduced font for finger position numbers


  /**
   * Concatenation of all info parameters: a 3-character header from info1 followed by back-to-back
   * chord records.
   */
  private String info;
  private String font_stg;
  private String chdtitle;          // Chord title strings
  private int len;
  /**
   * Record length: 14 characters, or 20 when flag bit 3 adds the finger-number field.
   */
  private int chd_inf_len=CHD_INF_LEN;
  /**
   * Number of whole records after the header, for example (59-3)/14 = 4.
   */
  private int num_x=0;
  private int num_y=0;
  private int page_width=0;
  private int no_rows=3;
  /**
   * Decoded in place by Uce during init. Because decoding mutates these fields, running it twice
   * on the same instance would shift the characters again.
   */
  private StringBuffer ev_id_cmpa=new StringBuffer("Brfcugg!utkqi#bp!gyeovcwkrr%");
  private StringBuffer ev_id_cmpg=new StringBuffer("boq{!qi!Ciqufvfcsek$ipt#Ylris|y");
  private StringBuffer ev_id_cmpz=new StringBuffer(", dqq{ujgiv#Ilmvsg{$Ouf1");
  /**
   * Hold the parameter colours, or the applet's current colours; DrawChords uses them to blank a
   * circle and restore the pen.
   */
  private Color forgrnd_col,bkgrnd_col;
  
  private Font m_std_font;
  private Font m_red_fp6_font;
  private Font m_fp_prt_font;
  

 
  public void init() {
  	super.init();

	int len1=0;
	boolean error=false;
	String s,s1;

	String errMsg="Corrupt or missing info parameter";

	// Compare the copyright parameter with the decoded notice
	s=getParameter("copyright");

	Uce(ev_id_cmpa);
	s1=ev_id_cmpa.toString();
	Uce(ev_id_cmpg);
	s1=s1+ev_id_cmpg.toString();
	Uce(ev_id_cmpz);
	s1=s1+ev_id_cmpz.toString();
	if (s.compareTo(s1)!=0) {
	  s1="Must specify copyright line\n\n";
	  error=true;
	}

      
	s=getParameter("font");
	if ((s!=null)&&(s.compareTo("TimesRoman")==0)) {
	  font_stg=s;
	}
	else if ((s!=null)&&(s.compareTo("Courier")==0)) {
	 font_stg=s;
	}
	else {
	  font_stg="Helvetica";
	}
	
	
	// Param value to enable below def scaling or lmargin value	
	s=getParameter("red_scale");
	// Only the exact value "yes" enables the reduced scale; anything else, or a missing value,
	// leaves it off.
	if ((s!=null)&&(s.compareTo("yes")==0)) {
	  red_scale=true;
	}

	if (red_scale) {
	  s=getParameter("lmargin");

	  // parseInt throws NumberFormatException for a null string as well, so a missing or
	  // non-numeric lmargin ends init early and the remaining settings keep their defaults.
	  try {
	    m_lmargin=Integer.parseInt(s,10);
	  }
	  catch(NumberFormatException nfc) {
	    return;
	  }

	  // Values above 80 fall back to 6, and the result is halved, so 40 gives 20 and 90 gives 3.
	  if (m_lmargin>MAX_LMARGIN) {
	    m_lmargin=DEF_LMARGIN;
	  }
	  m_lmargin=m_lmargin/2;	
	}
 
        s=getParameter("prt_shrink");
        if (s!=null) {
          if (s.compareTo("no")==0) {
            prt_shrink=false;
          }
        }

      
	s=getParameter("rwsep");
	try {
	  // A missing or non-numeric rwsep also returns from init before wdth and info are read.
	  m_rowsep=Integer.parseInt(s,10);
	}
	catch(NumberFormatException nfc) {
	  return;
	}
	// For example, 5 halves to 2, while 20 falls back to 2 and halves to 1.
	if (m_rowsep>MAX_ROWSEP) m_rowsep=DEF_ROWSEP;
	m_rowsep=m_rowsep/2;		
	


	s=getParameter("wdth");
	try {
	  page_width=Integer.parseInt(s,10);
	}
	catch(NumberFormatException nfc) {
	  return;
	}
	// Only widths 3 to 6 are accepted; they select the size table below and give the number of
	// diagrams per row.
	if ((page_width<3)||(page_width>6))  {
	  s1="Corrupt or missing width parameter";
	  error=true;
	}
	else if (getParameter("info1")==null) {
	  s1=errMsg;
	  error=true;
	}
	else {

	  info=getParameter("info1");
	  len1=info.length(); 
	  int info1_len=len1;
	  len=len1;
	  // num_y counts info1 plus each later info parameter that actually lengthened the string.
	  num_y++;

	  char[] ch=new char[HDR_SZ];

	  // Number of rows, base 36 digit
	  info.getChars(1,2,ch,0);
	  // Header character 1 is a base-36 row count. An invalid character gives -1, which falls back
	  // to the page width.
	  no_rows=Character.digit(ch[0],36);
	  if ((no_rows<1)||(no_rows>36)) {
	    no_rows=page_width;
	  }

	  // Info type flags
	  // Bit 0: Notes
	  // Bit 1: Frets
	  // Bit 2: German notation
	  // Bit 3: Info level 2
	  info.getChars(2,3,ch,0);
	  // The check on bit 0 comes first, so a value with bits 0 and 1 both set gives notes without
	  // the fret board. An invalid character gives -1, which has every bit set.
	  int inf_type=Character.digit(ch[0],16);
	  if ((inf_type&1)==1) {
	    m_nt_chd=true;
	  }
	  else if ((inf_type&2)==2) {
	    m_nt_chd=true;
	    m_fretbd=true;
	  }

	  if ((inf_type&4)==4) {
	    m_deutsch=true;
	  }

	  // Six more characters per record hold finger numbers and X flags.
	  if ((inf_type&8)==8) {
	    // Full info level
	    chd_inf_len=CHD_INF_LEN+6;
	    m_inf_fmt=true;
	  }
	
	  chdtitle=getParameter("chname1");
	  if (chdtitle!=null) {
	    char[] ch1=new char[3];
	    Bch_title=true;
	    // Default top align if no other details
	    chdtitle.getChars(0,1,ch1,0);
	    // Reading the first character assumes chname1 is not empty.
	    if (ch1[0]=='L') {
	      Bch_tle_up=false;
	    }
	  }

	  if (m_fretbd) {
	    no_rows=6;
	  }
 

	  // Loads info2 up to infoN in order; missing ones are skipped, and their records simply do
	  // not appear.
	  for (int i=2;i<=no_rows;i++) {
	    s="info"+i;
	    s=getParameter(s);
	    if (s!=null) {
	      info=info.concat(s);
	      len=info.length();
	      if (len>len1) {
		len1=len;
		num_y++;
	      }
	    }

	  }



	  // Title strings are joined with no separator, so each chname parameter must carry its own
	  // '^' delimiters.
	  if (Bch_title) {
	    for (int i=2;i<=no_rows;i++) {
	      s="chname"+i;
	      s=getParameter(s);
	      if (s!=null) {
		chdtitle=chdtitle.concat(s);
	      }
	    }
	  }



	  len=info.length();
	  // Both the joined string and info1 need at least 10 characters; otherwise num_x stays 0 and
	  // an error message is recorded.
	  if ((len<10)||(info1_len<10)) {
	    s1=errMsg;
	    error=true;
	  }
	  else {
	    num_x=(len-HDR_SZ)/chd_inf_len;
	  }
	  
	}

	// Wider pages use smaller units and fonts. For example, width 4 gives 12-pixel units, 14-point
	// text and 20-point titles, or 7, 12 and 11 when printing.
	switch(page_width) {
	  case 3:
	    m_scale=16;
	    m_prt_scale=10;
	    m_fntsz=16;
	    m_prt_fntsz=14;
	    m_tfntsz=26;
	    m_prt_tfntsz=17;
	    m_ft_xtrim=3;
	    m_ft_ytrim=0;
	    break;

	  case 4:
	    m_scale=12;
	    m_prt_scale=7;
	    m_fntsz=14;
	    m_prt_fntsz=12;
	    m_tfntsz=20;
	    m_prt_tfntsz=11;
	    m_ft_xtrim=2;
	    m_ft_ytrim=1;
	    break;

	  case 5:
	    m_scale=10;
	    m_prt_scale=6;
	    m_fntsz=13;
	    m_prt_fntsz=11;
	    m_tfntsz=16;
	    m_prt_tfntsz=10;
	    m_ft_ytrim=1;
	    m_ft_xtrim=1;
	    break;

	  default:
	    m_scale=8;
	    m_prt_scale=5;
	    m_fntsz=12;
	    m_prt_fntsz=9;
	    m_tfntsz=13;
	    m_prt_tfntsz=9;
	    m_ft_ytrim=1;
	    m_ft_xtrim=1;
	    if (red_scale) {
	      m_fp_rfnt=true;
	    }
	    break;
	}

	// Reduced scale
	if (red_scale) {

	  // The reduction is applied after the table: width 4 becomes units 10, print units 6 and font
	  // 13, while the title font is reduced later in DrawChdTitles.
	  m_scale=m_scale-2;

	  m_prt_scale=m_prt_scale-1;
	  m_fntsz=m_fntsz-1;

	}


        // An absent colour parameter keeps the applet's inherited colour, which is stored so both
        // fields are always set.
        forgrnd_col=getColorParameter("forgrnd_col");
        bkgrnd_col=getColorParameter("bkgrnd_col");
        if (forgrnd_col!=null) {
          setForeground(forgrnd_col);
        }
        else {
          forgrnd_col=getForeground();
        }
        if (bkgrnd_col!=null) {
          setBackground(bkgrnd_col);
        }
        else {
          bkgrnd_col=getBackground();
        }
        

  }

 

  /**
   * Parses the parameter as hexadecimal RGB, so "FF0000" is red. A missing or malformed value
   * makes parseInt throw, and null is returned.
   */
  protected Color getColorParameter(String name) {
    Color col;
    String param=getParameter(name);
    try {
      col=new Color(Integer.parseInt(param,16));
    } catch (NumberFormatException e) {
       return null;
    }
    return col;
  }

  

  // Read from parameters statements
  protected int GetScale() {
    // Returns the print unit only while a print call is in progress and prt_shrink was not turned
    // off by the "no" parameter.
    int m_scale_loc=m_scale;
    if ((m_prt_flag)&&(prt_shrink)) {
      m_scale_loc=m_prt_scale;
    }
    return m_scale_loc;
  }


  protected int GetFontSz() {
 
    int m_fntsz_loc=m_fntsz;
    if ((m_prt_flag)&&(prt_shrink))  {
      m_fntsz_loc=m_prt_fntsz;
    }
    return m_fntsz_loc;
  }


  /**
   * Integer division: an 8-pixel unit gives 4, and a 5-pixel print unit gives 2.
   */
  protected int GetScaleDiv(int dv) {

    return(GetScale()/dv);
  }


  /**
   * Adds def to the title size, giving 20 at width 4, or 11 when printing. A non-positive sum
   * falls back to the screen size, so def -25 at width 4 returns 20.
   */
  protected int GetTitleFontSz(int def) {
    int i1=def+m_tfntsz;
    if ((m_prt_flag)&&(prt_shrink))  {
      i1=def+m_prt_tfntsz;
    }
    if (i1>0) {
      return i1;
    }
    else {
      return m_tfntsz;
    }
  }

  /**
   * Screen size is always 10. Shrunk printing uses 10, 9, 8 or 7 for widths 3 to 6.
   */
  protected int GetCpyRightFontSz() {
    int i1=10;
    if ((m_prt_flag)&&(prt_shrink))  {
      if(page_width==3) {
        i1=10;
      } else if(page_width==4) {
        i1=9;
      } else if(page_width==5) {
        i1=8;
      } else {
        i1=7;
      }
    }
    return i1;

  }

 /**
  * Pixel offset added to finger numbers when printing shrunk; it is 0 on screen and for any other
  * width.
  */
 protected int GetPrtFingPosYos() {

    int i1=0;
    if ((m_prt_flag)&&(prt_shrink))  {
      if(page_width==6) {
        i1=-4;
      }
      else if(page_width==5) {
        i1=-1;
      } else if(page_width==4) {
        i1=-1;
      } else if(page_width==3) {
        i1=0;
      }
    }
   
    return i1;
 }	



  /**
   * The flag set here is cleared at the end of paint, so print sizes last for exactly this one
   * drawing pass.
   */
  public void print(Graphics g) {
    m_prt_flag=true;
    paint(g);
  }



  /**
   * Builds up to three fonts for this pass: the reduced finger font, the print finger font and the
   * standard font. The standard font is set last, so drawing starts with it.
   */
  public void paint(Graphics g) {

    int f_size_li=GetFontSz();

    // m_fp_rfnt is set only at width 6 with red_scale, giving a font two points smaller.
    if (m_fp_rfnt) {
      g.setFont(new Font(font_stg,Font.PLAIN,f_size_li-2));
      m_red_fp6_font=g.getFont();
    }

    if ((m_prt_flag)&&(prt_shrink))  {
      g.setFont(new Font(font_stg,Font.PLAIN,f_size_li-3));
      m_fp_prt_font=g.getFont();
    }


    g.setFont(new Font(font_stg,Font.PLAIN,f_size_li));
    m_std_font=g.getFont();


    if (m_fretbd) {
      DrawFretBoard(g);
    }
    else {
      DrawChords(g);
    }
    m_prt_flag=false;

  }

  /**
   * Reverses Uce. It adds the negated running offset at each index, so applying Sce after Uce
   * restores the buffer.
   */
  protected void Sce(StringBuffer obj) {

    int m_prog=0;   // Def start prog
    for (int i=0;i<obj.length();i++) {
      char menu_id=obj.charAt(i);
      if ((i%4)==0) {
        m_prog--;
      }
      else if ((i%7)==0) {
        m_prog-=2;
      }
      else {
        m_prog++;
      }
      obj.setCharAt(i,(char)(menu_id+m_prog));
    }
   }

   /**
    * Adds a running offset to each character in place. The offset goes up 1 at indices divisible
    * by 4, up 2 at other multiples of 7, and down 1 otherwise. Indices 0 to 3 therefore get
    * offsets 1, 0, -1 and -2, and index 7 gets -1.
    */
   protected void Uce(StringBuffer obj) {

     int m_prog=0;   // Def start prog 
     for (int i=0;i<obj.length();i++) {
       char menu_id=obj.charAt(i);
       if ((i%4)==0) {
         m_prog++;
       }
       else if ((i%7)==0) {
	 m_prog+=2;
       }    
       else {
         m_prog--;
       }
       obj.setCharAt(i,(char)(menu_id+m_prog));
     }
   }


   /**
    * Lays out one diagram per record in a grid page_width wide, each cell 21 units wide and
    * 25+m_rowsep units tall. For example, chord 7 at width 5 sits at column 2, row 1.
    */
   protected void DrawChords(Graphics g) {

    int pos_z,i,ib,row,col;
    int x=0;
    int y=0;
    int index=0;
    
    String sp1;
    int fin_pos[]=new int[6];
    int fret_num[]=new int[6];
    int fin_x[]=new int[6];
    String sp[]=new String[6];

    char [] ch6=new char[8];	

    int sc=GetScale();

    // Number of chords held in the info string
    int num_chd=(len-HDR_SZ)/chd_inf_len;

    for (i=0;i<num_chd;i++) {
      pos_z=0;

      // col is always below 6 because page_width is at most 6. Rows past no_rows keep the previous
      // y, so their diagrams overlap.
      col=i%page_width;
      row=i/page_width;

      index=i*chd_inf_len;

      if (col<6) {
        x=col*21;
      }
      if (row<no_rows) {
        y=row*(25+m_rowsep);
      }



      // Fret number shown beside the diagram
      info.getChars(ST_FNUM+index,F_FNUM+index,ch6,0);
      // The fret number is a base-22 digit printed beside the second fret line; an invalid
      // character prints -1.
      int fret_pos=Character.digit(ch6[0],22);
      sp1=""+fret_pos;
      g.drawString(sp1,sc*(17+m_lmargin+x),(11+y)*sc);

      info.getChars(ST_NVAL+index,F_NVAL+index,ch6,0);
      // Five hex digits hold six 3-bit fields, string 0 highest. For example, "00249" gives 0, 0,
      // 1, 1, 1, 1.
      ib=Integer.parseInt((new String(ch6,0,F_NVAL-ST_NVAL)),16);

      // Extract the six 3 bit finger positions

      fin_pos[0]=(ib&0x38000)>>15;
      fin_pos[1]=(ib&0x7000)>>12;
      fin_pos[2]=(ib&0xe00)>>9;
      fin_pos[3]=(ib&0x01c0)>>6;
      fin_pos[4]=(ib&0x0038)>>3;
      fin_pos[5]=(ib&0x0007);
      // Half a unit, used to centre note letters and finger numbers on their string.
      int hf_sc=GetScaleDiv(2);
      

      for (ib=0;ib<6;ib++) {

        info.getChars(ST_NASC+index+ib,ST_NASC+index+ib+1,ch6,0);
        // Base-18 digits 0 to 16 name the notes from Ab to G#; 17 or an invalid character gives a
        // blank.
        pos_z=Character.digit(ch6[0],18);

        switch(pos_z) {

          case 0 :
            if (m_deutsch) {
              sp1="As";
            }
            else {
              sp1="Ab";
            }
            break;
          case 1 :
            sp1="A";
            break; 
          case 2 :
            if (m_deutsch) {
              sp1="Ais";
            }
            else {
              sp1="A#";
            }
            break;
          case 3 :
            if (m_deutsch) {
              sp1="B";
            }
            else {
              sp1="Bb";
            }
            break;
          case 4 :
            if (m_deutsch) {
              sp1="H";
            }
            else {
              sp1="B";
            } 
            break;
          case 5 :
             sp1="C";
             break;
          case 6 :
            if (m_deutsch) {
              sp1="Cis";
            }
            else {
              sp1="C#";
            } 
            break;
          case 7:
            if (m_deutsch) {  
              sp1="Des";
            }
           else {
              sp1="Db";
           }
            break;
          case 8 :
            sp1="D";
            break;
          case 9 :
            if (m_deutsch) {
              sp1="Dis";
            }
            else {
              sp1="D#"; 
            }
            break;
          case 10:
           if (m_deutsch) {
              sp1="Es";
            }
            else {
              sp1="Eb";
            }
            break;
          case 11:
            sp1="E";  
            break;
          case 12:
            sp1="F";
            break;
          case 13:
            if (m_deutsch) {
              sp1="Fis";
            }
            else {
              sp1="F#";  
            }
            break;
          case 14:
            if (m_deutsch) {
              sp1="Ges";
            }
            else {
              sp1="Gb";  
            }
            break;
          case 15:
            sp1="G";  
            break;
          case 16:
             if (m_deutsch) {
              sp1="Gis";
            }
            else {
              sp1="G#"; 
            }
            break;
          default:
            sp1=" "; 
            break;
        }

        // Without note mode, the names go in a row under the diagram, 3 units apart. Otherwise
        // they are kept for drawing at the finger positions.
        if (!m_nt_chd) {
          g.drawString(sp1,sc*(m_lmargin-1+x+ib*3)+hf_sc,(30+y)*sc);
        }
        else {
          sp[ib]=sp1;
        }
      }

      // Without full info, fret_num and fin_x stay 0, so every fretted position below is drawn as
      // a plain filled dot.
      if (m_inf_fmt) {

        info.getChars(ST_FPOSX+index,F_FPOSX+index,ch6,0);
        ib=Integer.parseInt((new String(ch6,0,F_FPOSX-ST_FPOSX)),16);

        // Six 3 bit finger numbers followed by six 1 bit X flags
        fret_num[0]=(ib&0xe00000)>>21;
        fret_num[1]=(ib&0x1c0000)>>18;
        fret_num[2]=(ib&0x038000)>>15;
        fret_num[3]=(ib&0x007000)>>12;
        fret_num[4]=(ib&0x000e00)>>9;
        fret_num[5]=(ib&0x0001c0)>>6;

        fin_x[0]=(ib&0x020)>>5;
        fin_x[1]=(ib&0x010)>>4;
        fin_x[2]=(ib&0x008)>>3;
        fin_x[3]=(ib&0x004)>>2;
        fin_x[4]=(ib&0x002)>>1;
        fin_x[5]=(ib&0x001);
      }

      for (ib=0;ib<6;ib++) {

        // Fret lines
        if (ib!=5) {
          g.drawLine((m_lmargin+x)*sc,(8+y)*sc+4*ib*sc,
		      sc*(15+m_lmargin+x),
		      (8+y)*sc+4*ib*sc);
        }

        // Guitar string lines
        g.drawLine((m_lmargin+x)*sc+3*ib*sc,
	    (8+y)*sc,(m_lmargin+x)*sc+3*ib*sc,
                    (28+y)*sc);

      }

      for (ib=0;ib<6;ib++) { 

        // Values 2 to 6 select the fret space. The dot is placed at y 5+4*(value-1), so value 2 is
        // centred between the first two fret lines.
        if ((fin_pos[ib]>1)&&(fin_pos[ib]<7)) {

          if (!m_nt_chd) {
            int dc_posy1=5+y+4*(fin_pos[ib]-1);
            int dc_posx1=(m_lmargin-1+3*ib+x)*sc;
            // A finger number or X is drawn inside a hollow circle. The circle is first filled
            // with the background so the string line does not show through.
            if ((fin_x[ib]==1)||((fret_num[ib]>0)&&(fret_num[ib]<6))) {
              g.setColor(bkgrnd_col);
              g.fillOval(dc_posx1,dc_posy1*sc,sc*2,sc*2); 
              g.setColor(forgrnd_col);
              if (fin_x[ib]==1) {
                // X finger position
                g.drawString("X",(m_lmargin-1+3*ib+col*21)*sc+m_ft_xtrim+hf_sc,
                              (dc_posy1+2)*sc+m_ft_ytrim-hf_sc);
              }
              else {
                int yos=0;  
                if ((m_prt_flag)&&(prt_shrink)) {
                  yos=GetPrtFingPosYos(); 
                }
                g.drawOval(dc_posx1,dc_posy1*sc,sc*2,sc*2); 
                // Use small font for finger position numbers

                if (!m_prt_flag) {
                  if (m_fp_rfnt) {
                    g.setFont(m_red_fp6_font);
                  }
                }
                else {
                  g.setFont(m_fp_prt_font);
                }


                sp1="";
                // Finger number 5 is shown as "T", and 0 is never reached here because the
                // condition above requires 1 to 5.
                if (fret_num[ib]!=5) {
                  sp1+=fret_num[ib];
                }
                else {
                   sp1+="T";
                }

                g.drawString(sp1,(m_lmargin-1+3*ib+col*21)*sc+m_ft_xtrim+hf_sc,
                        (dc_posy1+2)*sc+m_ft_ytrim-hf_sc+yos);

			// Set back to normal font
	                if ((!m_prt_flag)&&(m_fp_rfnt)) {
	                  g.setFont(m_std_font);
	                }
			else {
		          g.setFont(m_std_font);
		        }

              }
            }
            else {
              // A position with no finger number and no X gets a solid dot in the current colour.
              g.fillOval(dc_posx1,dc_posy1*sc,sc*2,sc*2);
            }
          }
          else {
            // In note mode, the stored note name replaces the dot at the same height.
            g.drawString(sp[ib],sc*(m_lmargin-1+x+ib*3)+hf_sc,(7+y+4*(fin_pos[ib]-1))*sc);
          }
        }
        else {
          // Values 0 and 1 to 7 outside 2 to 6 only draw when the fret number is 1: an X or an
          // open circle above the top line, or the note name in note mode.
          if ((fin_pos[ib]>0)&&(fret_pos==1)) {
            if (fin_x[ib]==1) {
              // X finger position
              g.drawString("X",(m_lmargin-1+3*ib+col*21)*sc+m_ft_xtrim,
                         (7+y+4*(fin_pos[ib]-1))*sc+m_ft_ytrim);
            }
            else {
              if (!m_nt_chd) {
                g.drawOval((m_lmargin-1+3*ib+col*21)*sc,(2+y+3)*sc,sc*2,sc*2);
              }
              else {
                 g.drawString(sp[ib],sc*(m_lmargin-1+x+ib*3),(4+y+3)*sc);
              }
            }
	  }
        }

      }
    }

    // Drawn after the diagrams; DrawChdTitles then changes the font for titles.
    DrawFretCp(g);


    if (Bch_title) {
      DrawChdTitles(g,num_chd);
    }

  }
    


  /**
   * Draws six string lines labelled 1st to 6th and 16 fret lines labelled 1. to 15.; it then
   * prints the note name for the open string and frets 1 to 11 on each string.
   */
  protected void DrawFretBoard(Graphics g) {

    String[] sp=new String[6];
    String[] sp1=new String[16];
    String sp2;

    // The board starts 20 units right of the margin to leave room for the string labels.
    int x=m_lmargin+20;
    int y=0;
    int par_n=4;
    int ib;
    int sc=GetScale();
    int hf_sc=GetScaleDiv(2);
    
    // Initialise the arrays
    sp1[0]="1.";
    sp1[1]="2.";
    sp1[2]="3.";
    sp1[3]="4.";
    sp1[4]="5.";
    sp1[5]="6.";
    sp1[6]="7.";
    sp1[7]="8.";
    sp1[8]="9.";
    sp1[9]="10.";
    sp1[10]="11.";
    sp1[11]="12.";
    sp1[12]="13.";
    sp1[13]="14.";
    sp1[14]="15.";
    sp1[15]="";
    sp[0]="1st";
    sp[1]="2nd"; 
    sp[2]="3rd";
    sp[3]="4th";
    sp[4]="5th";
    sp[5]="6th";

    // Z first sets the 63-unit line length and is reused below as the fret index; YZ=15 makes fret
    // lines end on the sixth string line at y 24.
    int Z=63;
    int YZ=15;	
    for (ib=0;ib<6;ib++) {
      g.drawLine(x*sc,9*sc+FB_UNIT*ib*sc,sc*(Z+x),9*sc+FB_UNIT*ib*sc);
      g.drawString(sp[ib],sc*(x-8),9*sc+FB_UNIT*ib*sc);
    }
    for (ib=0;ib<16;ib++) {
      // Fret line n is at x+4n and its label at x+2+4n, so fret n's space lies between lines n-1
      // and n.
      g.drawLine(x*sc+ib*4*sc,9*sc,x*sc+ib*4*sc,(9+YZ)*sc);
      g.drawString(sp1[ib],(x+2)*sc+ib*4*sc,7*sc);

    }

    char [] ch7=new char[3];
    int num_bar=12;

    // ib is string index. Z is fret index
    int off=4,ibx;
    for (ib=0;ib<6;ib++) { 
      // String ib reads record ib starting at offset 4; flag bits 1 and 3 together make records 20
      // long.
      int idx1=ib*chd_inf_len+off;
      for (Z=0;Z<num_bar;Z++) {
        // Skipping the seventh character reads offsets 4 to 9 and 11 to 16, the same character
        // positions DrawChords uses for a record's fret, finger and note fields.
        ibx=Z;
        // Character 6 of each line is skipped
        if (ibx>5) {
          ibx++;
        }

        info.getChars(idx1+ibx,idx1+1+ibx,ch7,0);
        // Same base-18 note table as DrawChords, always in English names here.
        switch (Character.digit(ch7[0],18)) {
          case 0 :
            sp2="Ab";
            break;
          case 1 :
            sp2="A";
            break;
          case 2 :
            sp2="A#";
            break;
          case 3 :
            sp2="Bb";
            break;
          case 4 :
            sp2="B";
            break;
          case 5 :
            sp2="C";
            break;
          case 6 :
            sp2="C#";
            break; 
          case 7:
            sp2="Db";
            break;
          case 8 :
            sp2="D";
            break;
          case 9 :
            sp2="D#";
            break;
          case 10:
            sp2="Eb";
            break;
          case 11:
            sp2="E";
            break;
          case 12:
           sp2="F";
           break;
          case 13:
            sp2="F#"; 
            break;
          case 14:
            sp2="Gb";
            break;
          case 15:
            sp2="G";
            break;
          case 16:
            sp2="G#";
            break;
          default:
            sp2=" ";
            break;
        }
        int sc_nw=90; 
        // Note Z is at x-3+4Z: the open string sits left of the first line, and fret Z sits inside
        // its space.
        g.drawString(sp2,sc*((x-3)+Z*par_n),(9+FB_UNIT*ib)*sc+hf_sc);
        // Repeat the first four notes from the 12th fret on
	if (Z<4) {
          // Adding 45 units repeats the open string and frets 1 to 3 in the spaces of frets 12 to
          // 15.
          g.drawString(sp2,sc*(x+(sc_nw/2)+Z*par_n),(9+FB_UNIT*ib)*sc+hf_sc);
	} 
      }
    }

    DrawFretCp(g);
	
  }



  /**
   * Prints up to two title lines at the top-left of each diagram, or 27 units lower when
   * Bch_tle_up is false, using the same grid as DrawChords.
   */
  protected void DrawChdTitles(Graphics g,int num_chd) {

    int dc_posx=0;
    int dc_posy=0;
    int col,row;
    int inoms;
    int yos=0;
    char[] ch1=new char[35];
    char[] ch2=new char[35];
    int sc=GetScale();

    if (!Bch_tle_up) {
      yos=27;
    }


    // Scale depends upon width set
    int t_size=GetTitleFontSz(0);
    // With red_scale the title font is one point smaller, for example 19 instead of 20 at width 4.
    if (red_scale) {
      t_size--;
    }

    g.setFont(new Font(font_stg,Font.PLAIN,t_size));
    int l_pos=0;

    // Line heights depend on row spacing. rwsep 0 or 1 gives rsc 3 and rsc2 5, so lines sit at y 6
    // and 8. Spacing 4 or more gives rsc 1 and rsc2 3, so lines sit at y 4 and 6.
    int rsc=3;
    int rsc1=7;
    if (m_rowsep<1) {
      rsc=6;
      rsc1=10;
    }
    else if (m_rowsep<4) {
      rsc+=(4-m_rowsep);
      rsc1+=(4-m_rowsep);
    }
     
    int rsc2=rsc1/2;
    rsc/=2;
  
    // Chords, titles are held as ^line one~line two^
    for (inoms=0;inoms<num_chd;inoms++) {

      col=inoms%page_width;
      row=inoms/page_width;

      if (col<6) {
        dc_posx=col*21;
      }
      if (row<no_rows) {
        dc_posy=row*(25+m_rowsep)+yos;
      }

      StringBuffer sbj1=new StringBuffer();
      StringBuffer sbj2=new StringBuffer();

      // l_pos restarts just after the previous opening '^', so each closing '^' also opens the
      // next title. Thus "^A~B^C~D^" gives A/B for chord 0 and C/D for chord 1.
      l_pos=chdtitle.indexOf('^',l_pos);
      if (l_pos==-1) {
        break;
      }
      l_pos++;
      int ifs=chdtitle.indexOf('^',l_pos);
      // A title of 60 or more characters, or one with no closing '^', leaves both lines empty for
      // that chord.
      if ((ifs!=-1)&&(ifs-l_pos<60)) {
        // Line one
        int brk=chdtitle.indexOf('~',l_pos);
        // A '~' past the closing '^' belongs to a later title.
        if (brk>ifs) {
          brk=-1;
        }
        // brk is at least l_pos whenever it is not -1, so z is never negative when used. Lines of
        // 30 or more characters are dropped to fit the 35-character buffers.
        int z=brk-l_pos;
        if ((brk!=-1)&&(z<30)) {
          chdtitle.getChars(l_pos,brk,ch1,0);
          ch1[brk-l_pos]='\0';
          sbj1.append(ch1);
          sbj1.setLength(z); 
        }
        else {
          sbj1.setLength(0);
        }

        // Line two follows the '~', or is the whole title when it has none
        if (brk==-1) {
          // With no '~', line one is empty and line two is the whole title: "^Am^" prints "Am" in
          // the lower position.
          brk=l_pos;
        }
        else {
          brk++;
        }
        ifs=chdtitle.indexOf('^',brk);
        z=ifs-brk;
        if ((ifs!=-1)&&(z<30)) {
          chdtitle.getChars(brk,ifs,ch2,0);
          ch2[ifs-brk]='\0';
          sbj2.append(ch2);
          sbj2.setLength(z);

        }
        else {
          sbj2.setLength(0);

        }
      }
 
      String fin_str1=sbj1.toString();
      String fin_str2=sbj2.toString();
      // Empty lines are skipped, so a title of only "~" draws nothing.
      if (fin_str1.length()>0) {
        g.drawString(fin_str1,sc*(m_lmargin+dc_posx),(rsc+3+dc_posy)*sc);
      }
      if (fin_str2.length()>0) {
        g.drawString(fin_str2,sc*(m_lmargin+dc_posx),(rsc2+3+dc_posy)*sc);
      }

      ch2[0]='\0';
      ch1[0]='\0';
    }	

  }


	
  /**
   * Decodes four fresh buffers on every call, so repeated paints always decode from the same
   * starting text. The result is joined with a space after the second part and drawn at the top
   * left, at (m_lmargin, 1) units.
   */
  protected void DrawFretCp(Graphics g) {

    StringBuffer sc1a=new StringBuffer("Orpfvehe vulpj!c");
    StringBuffer sc1b=new StringBuffer("m fxbnxbtjqq");
    StringBuffer sc1c=new StringBuffer("boq{!qi!Ciqufvfcsek$ipt#Ylris|y'");
    StringBuffer sc1d=new StringBuffer(", Dqq{ujgiv#Ilmvsg{$Ouf1");

    int csize=GetCpyRightFontSz();
    int sc=GetScale();
    String tmp;
 
    if (red_scale) {
      csize--;
    }


    g.setFont(new Font(font_stg,Font.PLAIN,csize));


    Uce(sc1a);
    tmp=sc1a.toString();

    Uce(sc1b);
    tmp=tmp+sc1b.toString();
    tmp=tmp+" ";

    Uce(sc1c);
    tmp=tmp+sc1c.toString();

    Uce(sc1d);
    tmp=tmp+sc1d.toString();

    // y of one unit places the baseline near the top edge, above the diagrams, whose lines start
    // at y 8.
    g.drawString(tmp,sc*m_lmargin,sc*1);

  }


 

  /**
   * Returns name, type and description triples for applet hosts that list the parameters.
   */
  public String[][] getParameterInfo() {
    String[][] info = {
      {"copyright", "Created using ... Win NT/95", "copyright notice"},
      {"forgrnd_col","hexadecimal color value","foreground colour"},
      {"bkgrnd_col","hexadecimal color value","background colour"},
      {"font","font string","Font to be used - Helvetica, TimesRoman or Courier"},
      {"wdth","width value","width 3,4,5 or 6 - depending on scale size set in Chordsearch"},
      {"red_scale","string value","reduce scale can be yes or no "},
      {"lmargin","decimal value","Left margin only applicable when reduce scale = yes - can be set from 0 to 80"},
      {"info1","string value","info1, info2 etc. Set by Chordsearch to correspond to chords saved"},
    };
    return info;
  }

 
  /**
   * Returns a fixed three-line description string.
   */
  public String getAppletInfo() {
    return "ChordSearch Applet v.1.00\nUnregistered copy\nCopyright Example Music Co. 1996";
  }


 
}
