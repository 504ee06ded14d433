package com.bellera.app.top.device.printer;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import org.json.JSONException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns receipt markup (<BR/> ends a line, <B> bold, <C> centre, <L>/<R> left and right columns)
 * into the print JSON that PrintReceipt takes: {"body": [{"data": text, "format": [size, x, y,
 * width, height, align, style, reverse mode, line feed]}, ...]}, one entry per line.
 */
public class PrintDataParserClass {
    private static final int LINE_WIDTH = 32;
    private static final String FONT_SIZE = "24";
    private static final Pattern LINE_BREAK = Pattern.compile("(?i)<BR\\s*/?>");
    private static final Pattern COLUMN = Pattern.compile("(?is)<([LCR])>(.*?)</\\1>");
    private static final Pattern BOLD = Pattern.compile("(?i)</?B>");

    public SpinBuffer parsePrinterData(String printerData) throws JSONException {
        DailyStatus body = new DailyStatus();
        String[] lines = LINE_BREAK.split(printerData, -1);
        // A closing <BR/> ends the last line; it does not start an empty one.
        int count = lines.length > 1 && lines[lines.length - 1].trim().isEmpty() ? lines.length - 1 : lines.length;
        for (int i = 0; i < count; i++) {
            body.add(parseLine(lines[i]));
        }
        SpinBuffer printJson = new SpinBuffer();
        printJson.put(body, "body");
        return printJson;
    }

    private SpinBuffer parseLine(String line) throws JSONException {
        String style = BOLD.matcher(line).find() ? "B" : "N";
        line = BOLD.matcher(line).replaceAll("");
        StringBuilder left = new StringBuilder();
        StringBuilder centre = new StringBuilder();
        StringBuilder right = new StringBuilder();
        Matcher column = COLUMN.matcher(line);
        int end = 0;
        while (column.find()) {
            // Text outside any column tag prints on the left.
            left.append(line, end, column.start());
            String tag = column.group(1).toUpperCase();
            (tag.equals("L") ? left : tag.equals("C") ? centre : right).append(column.group(2));
            end = column.end();
        }
        left.append(line.substring(end));
        String leftText = unescape(left.toString());
        String centreText = unescape(centre.toString());
        String rightText = unescape(right.toString());

        String data;
        String align;
        if (!centreText.isEmpty()) {
            data = centreText;
            align = "C";
        } else if (!rightText.isEmpty() && leftText.trim().isEmpty()) {
            data = rightText;
            align = "R";
        } else if (!rightText.isEmpty()) {
            // Both columns on one line: the right text ends at the line's end.
            int gap = Math.max(1, LINE_WIDTH - leftText.length() - rightText.length());
            data = leftText + new String(new char[gap]).replace('\0', ' ') + rightText;
            align = "L";
        } else {
            data = leftText;
            align = "L";
        }

        DailyStatus format = new DailyStatus();
        for (String value : new String[]{FONT_SIZE, "0", "0", "0", "0", align, style, "0", "1"}) {
            format.add(value);
        }
        SpinBuffer entry = new SpinBuffer();
        entry.put(data, "data");
        entry.put(format, "format");
        return entry;
    }

    private String unescape(String text) {
        return text.replace("&apos;", "'").replace("&quot;", "\"").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }
}
