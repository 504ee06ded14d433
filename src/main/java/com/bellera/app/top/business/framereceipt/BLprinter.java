/*
 * Parses a print-layout JSON string into a PrinterMainPojo of logo and body entries, each with a
 * FontPojo built from its format list. Parsing goes through SpinBuffer and DailyStatus: an
 * optional logo array yields PrinterLogoPojo items, then the body array yields PrinterDataItemPojo
 * items. An exception that escapes an item is logged by the outer catch and the partly filled
 * result is returned. Callers therefore never see an exception, but they may get missing entries
 * or null lists.
 */
package com.bellera.app.top.business.framereceipt;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class BLprinter {
    public static PrinterMainPojo getPrintData(String json) {
        PrinterMainPojo printerMainPojo = new PrinterMainPojo();
        try {
            SpinBuffer spinBuffer = new SpinBuffer(json);
            ArrayList<PrinterLogoPojo> logoList = new ArrayList<>();
            // Logos are optional; when the key is absent or its array is empty, setLogos is never
            // called and getLogos returns null.
            if (spinBuffer.map.containsKey("logo")) {
                DailyStatus logos = spinBuffer.getArray("logo");
                for (int i = 0; i < logos.values.size(); i++) {
                    PrinterLogoPojo printerLogoPojo = new PrinterLogoPojo();
                    printerLogoPojo.setPath(logos.getObject(i).getString("path"));
                    // format: size, x, y, width, height, align, style, reverse mode, line feed
                    String[] formatParts = logos.getObject(i).getString("format").replace("[", "").replace("]", "").replace("\"", "").trim().split(",");
                    FontPojo fontPojo = new FontPojo();
                    // Fields are filled by position, so a list with only three entries sets the
                    // first three fields and leaves the rest at 0 or null; entries past the ninth
                    // are ignored.
                    for (int j = 0; j < formatParts.length; j++) {
                        if (j == 0) {
                            fontPojo.setFont_size(Integer.parseInt(formatParts[j]));
                        } else if (j == 1) {
                            fontPojo.setX_position(Integer.parseInt(formatParts[j]));
                        } else if (j == 2) {
                            fontPojo.setY_position(Integer.parseInt(formatParts[j]));
                        } else if (j == 3) {
                            fontPojo.setW_position(Integer.parseInt(formatParts[j]));
                        } else if (j == 4) {
                            fontPojo.setH_position(Integer.parseInt(formatParts[j]));
                        } else if (j == 5) {
                            fontPojo.setFont_align(formatParts[j]);
                        } else if (j == 6) {
                            fontPojo.setFont_style(formatParts[j]);
                        } else if (j == 7) {
                            fontPojo.setReverse_mode(Integer.parseInt(formatParts[j]));
                        } else if (j == 8) {
                            fontPojo.setLine_feed(Integer.parseInt(formatParts[j]));
                        }
                    }
                    printerLogoPojo.setFontPojo(fontPojo);
                    Utils.logPrint('I', "printerLogoPojo:::" + printerLogoPojo.getPath());
                    logoList.add(printerLogoPojo);
                    // The same list object is passed on every pass, so a failure in a later logo
                    // still leaves the earlier ones in the result.
                    printerMainPojo.setLogos(logoList);
                }
            }
            DailyStatus bodies = spinBuffer.getArray("body");
            ArrayList<PrinterDataItemPojo> bodyList = new ArrayList<>();
            for (int i = 0; i < bodies.values.size(); i++) {
                PrinterDataItemPojo printerDataItemPojo = new PrinterDataItemPojo();
                String data = "";
                try {
                    if (bodies.getObject(i).map.containsKey("data")) {
                        data = bodies.getObject(i).getString("data");
                    } else {
                        data = "";
                    }
                    // Later keys override earlier ones: pro_url wins over path and path wins over
                    // data, so an entry holding both data and path prints the path.
                    if (bodies.getObject(i).map.containsKey("path")) {
                        data = bodies.getObject(i).getString("path");
                    }
                    if (bodies.getObject(i).map.containsKey("pro_url")) {
                        data = bodies.getObject(i).getString("pro_url");
                        // For pro_url entries data and promotionUrl hold the same text; for all
                        // other entries promotionUrl stays null.
                        printerDataItemPojo.setPromotionUrl(data);
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    // Only an exception whose message equals "No value for data", ignoring case,
                    // falls back to the path value; any other exception leaves data as it was.
                    if (e.getLocalizedMessage().equalsIgnoreCase("No value for data")) {
                        data = bodies.getObject(i).getString("path");
                    }
                }
                // A missing or empty value becomes the literal word space, so setData never
                // receives an empty string.
                if (data.isEmpty()) {
                    data = "space";
                }
                printerDataItemPojo.setData(data);
                // Format parsing has no per-item catch, so a bad format ends the loop before this
                // item is added, keeping only the earlier bodies.
                String[] formatParts = bodies.getObject(i).getString("format").replace("[", "").replace("]", "").replace("\"", "").trim().split(",");
                FontPojo fontPojo = new FontPojo();
                for (int j = 0; j < formatParts.length; j++) {
                    if (j == 0) {
                        fontPojo.setFont_size(Integer.parseInt(formatParts[j]));
                    } else if (j == 1) {
                        fontPojo.setX_position(Integer.parseInt(formatParts[j]));
                    } else if (j == 2) {
                        fontPojo.setY_position(Integer.parseInt(formatParts[j]));
                    } else if (j == 3) {
                        fontPojo.setW_position(Integer.parseInt(formatParts[j]));
                    } else if (j == 4) {
                        fontPojo.setH_position(Integer.parseInt(formatParts[j]));
                    } else if (j == 5) {
                        fontPojo.setFont_align(formatParts[j]);
                    } else if (j == 6) {
                        fontPojo.setFont_style(formatParts[j]);
                    } else if (j == 7) {
                        fontPojo.setReverse_mode(Integer.parseInt(formatParts[j]));
                    } else if (j == 8) {
                        fontPojo.setLine_feed(Integer.parseInt(formatParts[j]));
                    }
                }
                printerDataItemPojo.setFontPojo(fontPojo);
                bodyList.add(printerDataItemPojo);
                printerMainPojo.setBodys(bodyList);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return printerMainPojo;
    }
}
