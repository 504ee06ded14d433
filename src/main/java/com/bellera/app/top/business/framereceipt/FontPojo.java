/*
 * Holds one receipt element's layout: seven int settings and two text settings, each with a plain
 * getter and setter. BLprinter fills it by position from an element's format list. A field whose
 * position is missing from that list keeps its default, 0 for the ints and null for the two
 * Strings.
 */
package com.bellera.app.top.business.framereceipt;

public class FontPojo {
    /**
     * Copied as raw text from the format list with no check on its value; null when the list has
     * fewer than six entries.
     */
    private String font_align;
    private int font_size;
    /**
     * Raw text like font_align; null when the list has fewer than seven entries.
     */
    private String font_style;
    private int h_position;
    private int line_feed;
    private int reverse_mode;
    private int w_position;
    private int x_position;
    private int y_position;

    public String getFont_align() {
        return this.font_align;
    }

    public int getFont_size() {
        return this.font_size;
    }

    public String getFont_style() {
        return this.font_style;
    }

    public int getH_position() {
        return this.h_position;
    }

    public int getLine_feed() {
        return this.line_feed;
    }

    public int getReverse_mode() {
        return this.reverse_mode;
    }

    public int getW_position() {
        return this.w_position;
    }

    public int getX_position() {
        return this.x_position;
    }

    public int getY_position() {
        return this.y_position;
    }

    public void setFont_align(String font_align) {
        this.font_align = font_align;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public void setFont_style(String font_style) {
        this.font_style = font_style;
    }

    public void setH_position(int h_position) {
        this.h_position = h_position;
    }

    public void setLine_feed(int line_feed) {
        this.line_feed = line_feed;
    }

    public void setReverse_mode(int reverse_mode) {
        this.reverse_mode = reverse_mode;
    }

    public void setW_position(int w_position) {
        this.w_position = w_position;
    }

    public void setX_position(int x_position) {
        this.x_position = x_position;
    }

    public void setY_position(int y_position) {
        this.y_position = y_position;
    }
}
