/*
 * Loads a text resource whose name comes from Strings, word-wraps it into screen-width lines and
 * pages through them. enter reads the whole resource, splits it into a Vector of lines, and
 * derives linesPerPage and pageCount from the screen height and the font line height. paint draws
 * the current page's slice of lines on black, with a page-counter footer. handleKey moves between
 * pages or goes back. exit drops the lines, so enter must run again before paint.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Screen that presents pages of text from a stored text file.
 */
public final class PagedTextScreen extends BaseScreen
{        
    /** Total number of lines in the text. */
    public int lineCount;
    
    /** Number of lines per page. */
    public int linesPerPage;
    
    /** Current page number (0-based). */
    public int currentPage;
    
    /** Total number of pages. */
    public int pageCount;
    
    /** Text height. */
    public int lineHeight;
    
    /** Text lines. */
    public Vector lines;
    
    public final void enter(Object obj)
    {
        super.fullScreen = true;
        lines = new Vector();
        
        try
        {
            InputStream is = getClass().getResourceAsStream("/" + Strings.textResource);
            StringBuffer sbuf = new StringBuffer(2048);
            
            InputStreamReader isr = new InputStreamReader(is);
            final int chunksize = 256;
            char chunk[] = new char[chunksize];
            int chunkcount;
            
            // The reader is drained in 256-character chunks into one buffer before any wrapping
            // begins.
            while ((chunkcount = isr.read(chunk, 0, chunksize)) != -1)
            {
                for (int i = 0; i < chunkcount; i++)
                {
                    sbuf.append(chunk[i]);
                }
            }
            
            isr.close();
            
            String str = sbuf.toString();
            
            // Number of columns that fit on one line, assuming a fixed character width; for
            // example, a 128-pixel screen with 6-pixel characters gives 21.
            final int maxcols = bluelava.screenWidth() / HudPainter.labelFont.charWidth;         
            int p = 0;
            boolean atEOF = false;
            // A word that did not fit on the previous line starts the next one.
            String word = "";
            // Keeps going after the end of input while a carried-over word remains, so a last word
            // that did not fit still gets its own line.
            while (!atEOF || word != "")
            {
                boolean atEOL = false;
                String line = "" + word;
                int col = line.length();
                
                boolean atEOW = true;
                while (atEOW)
                {
                    word = "";
                    int wordlen = 0;
                    
                    // Reads one word, keeping its trailing space. A newline or the end of input
                    // ends both the word and the line; reading past the end is detected by the
                    // index exception.
                    while (true)
                    {
                        char ch;
                        
                        try
                        {
                            ch = str.charAt(p++);
                        }
                        catch (IndexOutOfBoundsException ex)
                        {
                            atEOW = false;
                            atEOF = true;
                            break;
                        }
                        
                        if (ch == '\n')
                        {
                            atEOW = false;
                            atEOL = true;
                            break;
                        }
                        
                        word += ch;
                        ++wordlen;
                        
                        if (ch == ' ')
                        {
                            break;
                        }
                    }

                    // A word that would overflow is left in word and starts the next line. A word
                    // longer than maxcols is never split: it becomes a line of its own that
                    // exceeds the width.
                    if (col + wordlen > maxcols)
                    {
                        break;
                    }
                                        
                    // This word will fit...                    
                    line += word;
                    col += wordlen;
                    word = "";
                }
                
                lines.addElement(line);
                
                // At a newline, a final word that did not fit is emitted as its own line. A blank
                // line is then added, so each newline in the text yields an extra empty line.
                if (atEOL)
                {     
                    if (word != "")
                    {
                        lines.addElement(word);
                        word = "";
                    }
                    
                    // Add an empty line to simulate the newline character.
                    lines.addElement("");
                }                 
            }
             
            lineCount = lines.size();
            lineHeight = HudPainter.labelFont.lineHeight;
            
            final int pgTitleHeight = 16;
            
            // Example: a 176-pixel screen with 8-pixel lines gives (176-16)/8 = 20 lines per page.
            linesPerPage = (bluelava.screenHeight() - pgTitleHeight) / lineHeight;
            currentPage = 0;
            // Rounds up: 45 lines at 20 per page gives 2, then 3 because 40 < 45.
            pageCount = (lineCount / linesPerPage);
            
            if (pageCount * linesPerPage < lineCount)
            {
                ++pageCount;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public final void exit()
    {
        lines = null;
    }
    
    public final boolean handleKey(int key)
    {
        switch (key)
        {
            // Key codes 1 and 3 go back a page and 2 and 4 go forward, stopping at the first and
            // last page; 23 leaves the screen.
            case 1:
            case 3:
                if (currentPage > 0)
                {
                    --currentPage;
                    bluelava.requestRepaint();                    
                }
                break;
            case 2:
            case 4:
                if (currentPage < pageCount - 1)
                {
                    ++currentPage;                 
                    bluelava.requestRepaint();
                }  
                break;
            case 23:
                bluelava.back();
                break;
            default:
                break;
        }         
        
        return true;
    }
    
    public final void paint(Graphics g, boolean e)
    {
        final int width = bluelava.screenWidth();
        final int height = bluelava.screenHeight();
        final int pgFooterHeight = 15; 
        final int pgFooterTop = height - pgFooterHeight;
        
        g.setColor(0, 0, 0);        
        g.fillRect(0, 0, width, pgFooterTop);        

        final int firstLine = currentPage * linesPerPage;
        int lastLine = firstLine + linesPerPage;
        
        if (lastLine > lineCount)
        {
            lastLine = lineCount;
        }
                
        int ay = 4;
        for (int index = firstLine; index < lastLine; index++)
        {            
            HudPainter.labelFont.drawString(g, (String)lines.elementAt(index), 0, ay, 0);
            ay += lineHeight;
        }
        
        // A footer strip 15 pixels high along the bottom, with the page counter at the left and
        // the back label right-aligned.
        g.setColor(0, 0, 128);
        g.fillRect(0, pgFooterTop, width, pgFooterHeight);
        
        int pgFooterTextTop = pgFooterTop + 2;
        int pgFooterTextRight = width - 2;
        HudPainter.labelFont.drawString(g, Strings.text[Strings.PAGE] + " " + (currentPage + 1) + " " + Strings.text[Strings.OF] + " " + pageCount, 2, pgFooterTextTop, 0);
        HudPainter.labelFont.drawString(g, Strings.text[Strings.BACK], pgFooterTextRight, pgFooterTextTop, 2);            
    }
}
