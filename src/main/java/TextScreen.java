/*
 * Scrolling Credits and Help pages drawn in a small monospace font. The constructor works out how
 * many characters fit on a line and, through countLines, how many rows each text overflows the
 * visible area by, plus 2, storing that as creditsPages and helpPages. Callers move scrollOffset;
 * each paint method lifts the text by that many rows, clips it between the header and footer
 * bands, wraps long lines through drawWrapped and draws a scroll bar whose thumb position scales
 * with scrollOffset over the page count.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextScreen {

    private static Font font;
    private static int fontHeight;
    /**
     * Width of one sample character of the font, used as the per-character width when sizing
     * lines.
     */
    private static int cw;
    private int width;
    private int height;
    /**
     * Rows scrolled; each step lifts the text by one font height.
     */
    public int scrollOffset;

    /**
     * Rows by which the text overflows the area, plus 2, so never below 2.
     */
    public int creditsPages;

    public int helpPages;

    private int charPerLine;

    private final String[] creditsLines = {
        "Name:", "1942", "Version:", "1.0.0", "Developer:", "Example Studio", "Publisher:",
        "Example Publisher", "Customer Tel:", "010-00000000", "Email:", "support@publisher.example"
    };

    private final String[] helpLines = {
        "Mobile", "Up/Key 2", "Down/Key 8", "Left/Key 4", "Right/Key 6", "UL/Key 1", "UR/Key 3", "LL/Key 7", "LR/Key 9", "Maneuver/Key 0", "Shooting/Auto"
    };

    public TextScreen(int screenWidth, int screenHeight) {
        scrollOffset = 0;
        creditsPages = 0;
        helpPages = 0;
        width = 128;
        height = 160;
        // Example: with fontHeight 12 and cw 12 on the 128x160 area, area = 160 - 24 - 4 = 132 and
        // charPerLine = 128/12 - 1 = 9.
        int area = height - (fontHeight << 1) - 4;
        charPerLine = width / cw - 1;
        // Example: if the credits need 14 rows and 132/12 = 11 fit, creditsPages = 3 + 2 = 5.
        creditsPages = countLines(creditsLines, charPerLine, area) + 2;
        helpPages = countLines(helpLines, charPerLine, area) + 2;
    }

    public final void paintCredits(Graphics g) {
        // The header band is one font height plus 2; the clip leaves equal bands at top and bottom
        // for the title and Back.
        int header = fontHeight + 2;
        int clipHeight = height - (header << 1);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(-1);
        g.drawString("Credits", width >> 1, 1, 17);
        g.setColor(65280);
        g.drawLine(0, height - header, width, height - header);
        g.drawLine(0, header, width, header);
        g.setClip(0, header, width, clipHeight);
        // Text starts at the header minus scrollOffset rows, so an offset of 2 lifts it by two
        // font heights.
        drawWrapped(g, creditsLines, 1, header - scrollOffset * fontHeight, charPerLine, -1);
        int barHeight;
        // The bar is 200 tall on screens taller than 250 pixels and 100 otherwise, which is 100
        // with the 160 height used here.
        if(height > 250) {
            barHeight = 200;
        } else {
            barHeight = 100;
        }
        g.setColor(0xcccccc);
        // Track is centred vertically: (160 - 100) >> 1 = 30, minus 1 gives y 29, with height 103.
        g.fillRect(width - 6, (height - barHeight >> 1) - 1, 4, barHeight + 3);
        g.setColor(39168);
        if(creditsPages > 0) {
            // The thumb is half the bar; example: offset 3 of 5 pages puts it at 30 + 50*3/5 + 1 =
            // 61.
            g.fillRect(width - 5, (height - barHeight >> 1) + (barHeight >> 1) * scrollOffset / creditsPages + 1, 2, barHeight >> 1);
        } else {
            g.fillRect(width - 5, (height - barHeight >> 1) + 1, 2, barHeight);
        }
        // Clip restored to the whole screen so Back and later drawing aren't cut off.
        g.setClip(0, 0, width, height);
        g.setColor(-1);
        g.drawString("Back", width - 5, height, 40);
    }

    public final void paintHelp(Graphics g) {
        int header = fontHeight + 2;
        int clipHeight = height - (header << 1);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        // In game the title and rules are skipped, but the text is still clipped to the same
        // middle band.
        if(!MainMenu.inGame) {
            g.setColor(-1);
            g.drawString("Help", width >> 1, 1, 17);
            g.setColor(65280);
            g.drawLine(0, height - header, width, height - header);
            g.drawLine(0, header, width, header);
        }
        g.setClip(0, header, width, clipHeight);
        drawWrapped(g, helpLines, 1, header - scrollOffset * fontHeight, charPerLine, -1);
        int barHeight;
        if(height > 250) {
            barHeight = 200;
        } else {
            barHeight = 100;
        }
        g.setColor(0xcccccc);
        g.fillRect(width - 6, (height - barHeight >> 1) - 1, 4, barHeight + 3);
        g.setColor(39168);
        if(helpPages > 0) {
            g.fillRect(width - 5, (height - barHeight >> 1) + (barHeight >> 1) * scrollOffset / helpPages + 1, 2, barHeight >> 1);
        } else {
            g.fillRect(width - 5, (height - barHeight >> 1) + 1, 2, barHeight);
        }
        g.setClip(0, 0, width, height);
        g.setColor(-1);
        g.drawString("Back", width - 5, height, 40);
    }

    // Lines longer than perLine characters are split into chunks of perLine characters.
    private void drawWrapped(Graphics g, String[] lines, int x, int top, int perLine, int color) {
        // Rows advance one font height at a time from top; row counts every line, drawn or not, so
        // later lines keep their place.
        int count = lines.length;
        int row = 0;
        g.setColor(-1);
        g.setFont(font);
        for(int index = 0; index < count; index++) {
            int len = lines[index].length();
            // A line starting with a space counts as length 0 and always takes the one-row path;
            // charAt(0) needs every line to be non-empty.
            if(lines[index].charAt(0) == ' ') {
                len = 0;
            }
            if(len < perLine) {
                // A row is drawn only if its y is above 0 and below the height, yet it is still
                // counted when skipped.
                if(top + row * fontHeight > 0 && top + row * fontHeight < height) {
                    g.drawString(lines[index], x, top + row * fontHeight, 0);
                }
                row++;
            } else {
                String text = lines[index];
                int drawY = top + row * fontHeight;
                int textLen = text.length();
                if(textLen != 0) {
                    // Rounds up: length 25 with 9 per line gives 2 full chunks plus 1, so 3.
                    int chunkCount = textLen / perLine;
                    if(textLen % perLine != 0) {
                        chunkCount++;
                    }
                    g.setColor(-1);
                    if(textLen < perLine) {
                        g.drawSubstring(text, 0, textLen, x, drawY, 0);
                    } else if(textLen % perLine == 0) {
                        for(int chunk = 0; chunk < chunkCount; chunk++) {
                            if(drawY + chunk * fontHeight > 0 && drawY + chunk * fontHeight < height) {
                                g.drawSubstring(text, chunk * perLine, perLine, x, drawY + chunk * fontHeight, 0);
                            }
                        }
                    } else if(textLen % perLine != 0) {
                        // All chunks but the last are full width; the last takes the remainder,
                        // e.g. 25 - 2*9 = 7 characters.
                        int chunk = 0;
                        for(; chunk < chunkCount - 1; chunk++) {
                            if(drawY + chunk * fontHeight > 0 && drawY + chunk * fontHeight < height) {
                                g.drawSubstring(text, chunk * perLine, perLine, x, drawY + chunk * fontHeight, 0);
                            }
                        }
                        if(drawY + chunk * fontHeight > 0 && drawY + chunk * fontHeight < height) {
                            g.drawSubstring(text, (chunkCount - 1) * perLine, textLen - (chunkCount - 1) * perLine, x, drawY + chunk * fontHeight, 0);
                        }
                    }
                }
                // Reserves one row per drawn chunk, the same formula countLines uses.
                row += (len + perLine - 1) / perLine;
            }
        }

    }

    /**
     * Counts one row per short line and a rounded-up chunk count per long one, then returns how
     * many rows exceed areaHeight / fontHeight, or 0 if all fit; e.g. 14 rows with 11 fitting
     * returns 3.
     */
    private static int countLines(String[] lines, int perLine, int areaHeight) {
        int count = lines.length;
        int total = 0;
        for(int index = 0; index < count; index++) {
            if(lines[index].length() < perLine) {
                total++;
            } else {
                total += (lines[index].length() + perLine - 1) / perLine;
            }
        }

        int extra;
        if((extra = total - areaHeight / fontHeight) < 0) {
            return 0;
        } else {
            return extra;
        }
    }

    static {
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        cw = font.charWidth('\u597D');
        fontHeight = font.getHeight();
    }
}
