/*
 * Turns an "items" print request into a list of formatted receipt lines for a POS printer.
 * framePrintKozenJson and framePrintWizarJson check the request, then append lines in a fixed
 * order (header, title, date, column titles, item rows, totals, savings) to one DailyStatus, which
 * is stored under "body" of the returned SpinBuffer. Each line is a SpinBuffer with its text under
 * "data" and a DailyStatus font spec under "format", built by the font and separator helpers.
 * Separator, blank-line and date text depend on the model from Utils.getModel(), and progress goes
 * to an optional PrinterInterface.
 */
package com.bellera.app.top.device.printer;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.bellera.app.top.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

@SuppressWarnings( {"unused", "RedundantSuppression"})
public class PrintItemsList {
    private final String printFormatResult;
    private final Context context;
    private final String deviceModel;
    private final Bitmap bitmap = null;
    // Optional listener, set through setPrinterInterface at any time. Each on... wrapper below
    // checks it for null, so with no listener set the event is silently dropped.
    private PrinterInterface printerInterface;
    private boolean printStartedOnce = false;
    private boolean printDoneOnce = false;

    public PrintItemsList(Context context, String printFormatResult, String deviceModel) {
        this.context = context;
        this.printFormatResult = printFormatResult;
        this.deviceModel = deviceModel;
    }

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    // Forwards the start event to the listener when one is set; the three wrappers below use the
    // same null check.
    private void onPrintingStarted() {
        if (printerInterface != null) {
            printerInterface.onPrintingStarted();
        }
    }

    private void onPrintDone() {
        if (printerInterface != null) {
            printerInterface.onPrintDone();
        }
    }

    private void onPrintFailed(int errorCode) {
        if (printerInterface != null) {
            printerInterface.onPrintFailed(errorCode);
        }
    }

    private void onPrintProcessing() {
        if (printerInterface != null) {
            printerInterface.onPrintProcessing();
        }
    }

    // Translates an invert code to "true" or "false": only "R" gives "true", while "N" and any
    // unknown code give "false". A null code throws NullPointerException, because a switch on a
    // String dereferences it.
    private String getInvertForWizar(String type) {
        switch (type) {
            case "N":
                return "false";
            case "R":
                return "true";
            default:
                return "false";
        }
    }

    // Same pattern for the style code: only "B" yields "true"; "N" and any other code yield
    // "false".
    private String getStyleForWizar(String type) {
        switch (type) {
            case "N":
                return "false";
            case "B":
                return "true";
            default:
                return "false";
        }
    }

    // Alignment codes "L", "C" and "R" map to "left", "center" and "right". Any other code falls
    // back to "center", the same result as "C".
    private String getAlignmentForWizar(String type) {
        switch (type) {
            case "L":
                return "left";
            case "C":
                return "center";
            case "R":
                return "right";
            default:
                return "center";
        }
    }

    // Buckets a point size into three names, with 24 and 28 as the bounds: 29 and up is "large",
    // 24 through 28 is "medium", and 23 or less is "small". So the 28 used by getNormalFont comes
    // out "medium", not "large".
    private String getSizeForWizar(int type) {
        if (type > 28) {
            return "large";
        } else if (type >= 24) {
            return "medium";
        } else {
            return "small";
        }
    }

    // Font spec for regular lines: size 28 followed by the codes "N", "N", "C". A new DailyStatus
    // is built on each call, so no two lines share one spec object.
    private DailyStatus getNormalFont() {
        DailyStatus dailyStatus = new DailyStatus();
        dailyStatus.setSize(28);
        dailyStatus.add("N");
        dailyStatus.add("N");
        dailyStatus.add("C");
        return dailyStatus;
    }

    // Same codes as getNormalFont at the smaller size 24; used for the date line and for each item
    // row.
    private DailyStatus getSmallNormalFont() {
        DailyStatus dailyStatus = new DailyStatus();
        dailyStatus.setSize(24);
        dailyStatus.add("N");
        dailyStatus.add("N");
        dailyStatus.add("C");
        return dailyStatus;
    }

    // Size 24 with "B" in place of the first "N"; only the column-title row uses it.
    private DailyStatus getSmallBoldFont() {
        DailyStatus dailyStatus = new DailyStatus();
        dailyStatus.setSize(24);
        dailyStatus.add("B");
        dailyStatus.add("N");
        dailyStatus.add("C");
        return dailyStatus;
    }

    // Size 28 with "B" first; used for the totals and savings lines.
    private DailyStatus getBoldFont() {
        DailyStatus dailyStatus = new DailyStatus();
        dailyStatus.setSize(28);
        dailyStatus.add("B");
        dailyStatus.add("N");
        dailyStatus.add("C");
        return dailyStatus;
    }

    // Line of "= " pairs in the normal font. Unlike the other separators, its text is the same on
    // every model; it brackets the title line.
    private SpinBuffer getDoubleSeparatorLine() {
        SpinBuffer spinBuffer = new SpinBuffer();
        DailyStatus dailyStatus = new DailyStatus();
        dailyStatus.setSize(28);
        dailyStatus.add("N");
        dailyStatus.add("N");
        dailyStatus.add("C");
        try {
            spinBuffer.put("= = = = = = = = = = = = = = = = ", "data");
            spinBuffer.put(dailyStatus, "format");
        } catch (JSONException e) {
            Utils.logPrint('E', "TCD " + Utils.stackTraceToString(e));
        }
        return spinBuffer;
    }

    // Blank line at size 24. Kozen models get an empty string as data and all other models get
    // "\n". The model is read from Utils.getModel() on every call, not from the deviceModel field.
    private SpinBuffer getEmptyLine() {
        SpinBuffer spinBuffer = new SpinBuffer();
        DailyStatus dailyStatus = new DailyStatus();
        dailyStatus.setSize(24);
        dailyStatus.add("N");
        dailyStatus.add("N");
        dailyStatus.add("C");
        try {
            if (Utils.isKozenPOSModel(Utils.getModel())) {
                spinBuffer.put("", "data");
            } else {
                spinBuffer.put("\n", "data");
            }
            spinBuffer.put(dailyStatus, "format");
        } catch (JSONException e) {
            Utils.logPrint('E', "TCD " + Utils.stackTraceToString(e));
        }
        return spinBuffer;
    }

    // Dashed separator whose length differs between Kozen and WizorPOS models. On any other model
    // no "data" is put, so the line carries only its "format".
    private SpinBuffer getSingleSeparatorLine() {
        SpinBuffer spinBuffer = new SpinBuffer();
        DailyStatus dailyStatus = new DailyStatus();
        dailyStatus.setSize(28);
        dailyStatus.add("N");
        dailyStatus.add("N");
        dailyStatus.add("C");
        try {
            if (Utils.isKozenPOSModel(Utils.getModel())) {
                spinBuffer.put("- - - - - - - - - - - - - - - - - - - - -", "data");
            } else if (Utils.isWizorPOSModel(Utils.getModel())) {
                spinBuffer.put("- - - - - - - - - - - - - - - -", "data");
            }
            spinBuffer.put(dailyStatus, "format");
        } catch (JSONException e) {
            Utils.logPrint('E', "TCD " + Utils.stackTraceToString(e));
        }
        return spinBuffer;
    }

    // Row of asterisks placed under the column titles. Like the dashed line, its length depends on
    // Kozen versus WizorPOS, and other models get no "data".
    private SpinBuffer getStarSeparatorLine() {
        SpinBuffer spinBuffer = new SpinBuffer();
        DailyStatus dailyStatus = new DailyStatus();
        dailyStatus.setSize(28);
        dailyStatus.add("N");
        dailyStatus.add("N");
        dailyStatus.add("C");
        try {
            if (Utils.isKozenPOSModel(Utils.getModel())) {
                spinBuffer.put("****************************", "data");
            } else if (Utils.isWizorPOSModel(Utils.getModel())) {
                spinBuffer.put("*******************************", "data");
            }
            spinBuffer.put(dailyStatus, "format");
        } catch (JSONException e) {
            Utils.logPrint('E', "TCD " + Utils.stackTraceToString(e));
        }
        return spinBuffer;
    }

    public void kozenPrintData(Context context, SpinBuffer bodySpEle) {
    }

    // Column-title row in small bold; through mergeStrings its text is "Item / Cash Price / Card
    // Price". A JSONException is logged and the partly filled buffer is still returned.
    private SpinBuffer getListTitles() {
        SpinBuffer spinBuffer = new SpinBuffer();
        try {
            spinBuffer.put(mergeStrings("Item", "Cash Price", "Card Price"), "data");
            spinBuffer.put(getSmallBoldFont(), "format");
        } catch (JSONException e) {
            Utils.logPrint('E', "TCD " + Utils.stackTraceToString(e));
        }
        return spinBuffer;
    }

    // Appends one line to dailyStatus for each entry of list, in order. Each entry is cast to
    // SpinBuffer, and its "item" DailyStatus supplies three columns that are merged into one small
    // normal line. A null list adds nothing.
    private void getFramedListItems(DailyStatus dailyStatus, DailyStatus list) {
        if (list != null) {
            try {
                for (int i = 0; i < list.values.size(); i++) {
                    SpinBuffer spinBuffer = new SpinBuffer();
                    SpinBuffer spinList = (SpinBuffer) list.get(i);
                    // An entry without "item" still gets a line appended below, but that line is
                    // an empty SpinBuffer with neither data nor format.
                    if (spinList.map.containsKey("item")) {
                        DailyStatus itemColumns = spinList.getDailyStatus("item");
                        spinBuffer.put(mergeStrings((String) itemColumns.get(0), (String) itemColumns.get(1), (String) itemColumns.get(2)), "data");
                        spinBuffer.put(getSmallNormalFont(), "format");
                    }
                    dailyStatus.add(spinBuffer);
                }
            } catch (JSONException e) {
                // A JSONException ends the loop. Lines already appended stay in dailyStatus,
                // because they go straight into the caller's list rather than being collected
                // first.
                Utils.logPrint('E', "TCD " + Utils.stackTraceToString(e));
            }
        }
    }

    // Joins three columns with " / " between them, e.g. "Tea", "2.00", "2.10" gives "Tea / 2.00 /
    // 2.10". Under Java string concatenation, a null argument appears as the text "null".
    private String mergeStrings(String a, String b, String c) {
        return a + " / " + b + " / " + c;
    }

    // Stretches the drawable's bitmap to exactly 350 by 100 pixels. Width and height get separate
    // factors, so the aspect ratio is not kept.
    private Bitmap getBitmap(BitmapDrawable bitmapDrawable) {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        float MAX_WIDTH = 350F;
        float MAX_HEIGHT = 100F;
        // For a 700 x 200 source both factors are 0.5; for 350 x 50 they are 1 and 2, which
        // doubles only the height.
        float scaleWidth = (float) (MAX_WIDTH / bitmap.getWidth());
        float scaleHeight = (float) (MAX_HEIGHT / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The whole source is drawn through the matrix into a new bitmap. Filter is false, so no
        // bilinear filtering is applied while scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public void triggerPrinter(Context context, SpinBuffer spinBuffer) {
    }

    // Builds the "items" receipt body. The request must hold a "format" equal to "items", ignoring
    // case, and a "data" object; otherwise an empty SpinBuffer comes back. Each optional key of
    // data adds its lines only when present, while the blank lines always appear.
    private SpinBuffer framePrintKozenJson(SpinBuffer spinRequest) {
        new HashMap<>();
        SpinBuffer spinBuffer = new SpinBuffer();
        DailyStatus dailyStatus = new DailyStatus();

        if (spinRequest != null) {
            try {
                Utils.logPrint('I', "TCD framePrintJson printRequest : " + spinRequest);
                if (spinRequest.map.containsKey("format")) {
                    String format = spinRequest.getString("format");
                    // For example, "ITEMS" and "Items" both pass; any other format skips all
                    // framing.
                    if (format.equalsIgnoreCase("items")) {
                        Utils.logPrint('I', "TCD framePrintJson format : " + format);
                        if (spinRequest.map.containsKey("data")) {
                            SpinBuffer dataObject = spinRequest.getSpinBuffer("data");
                            Utils.logPrint('I', "TCD framePrintJson dataObject : " + dataObject);
                            if (dataObject.map.containsKey("h1")) {
                                SpinBuffer printLine = new SpinBuffer();
                                printLine.put(dataObject.getString("h1"), "data");
                                printLine.put(getNormalFont(), "format");
                                dailyStatus.add(printLine);
                            }
                            // This blank line always follows the header position, even when there
                            // is no "h1".
                            dailyStatus.add(getEmptyLine());
                            // The title is boxed by a double separator above and below it.
                            if (dataObject.map.containsKey("title")) {
                                dailyStatus.add(getDoubleSeparatorLine());
                                SpinBuffer printLine = new SpinBuffer();
                                printLine.put(dataObject.getString("title"), "data");
                                printLine.put(getNormalFont(), "format");
                                dailyStatus.add(printLine);
                                dailyStatus.add(getDoubleSeparatorLine());
                            }
                            if (dataObject.map.containsKey("datetime")) {
                                Utils.logPrint('I', "TCD framePrintJson datetime ");
                                SpinBuffer printLine = new SpinBuffer();
                                // The raw value goes through dateParser; a string it cannot parse
                                // is printed as given.
                                printLine.put(dateParser(dataObject.getString("datetime")), "data");
                                printLine.put(getSmallNormalFont(), "format");
                                dailyStatus.add(printLine);
                                dailyStatus.add(getSingleSeparatorLine());
                            }
                            // Column titles, then a star separator, then one line per item, then a
                            // dashed separator that closes the table.
                            if (dataObject.map.containsKey("list")) {
                                DailyStatus items = dataObject.getDailyStatus("list");
                                dailyStatus.add(getListTitles());
                                dailyStatus.add(getStarSeparatorLine());
                                getFramedListItems(dailyStatus, items);
                                dailyStatus.add(getSingleSeparatorLine());
                            }
                            if (dataObject.map.containsKey("totals")) {
                                SpinBuffer printLine = new SpinBuffer();
                                DailyStatus totals = dataObject.getDailyStatus("totals");
                                // The first three entries of "totals" are cast to String and
                                // joined like an item row, but printed in bold at size 28.
                                printLine.put(mergeStrings((String) totals.get(0),
                                                (String) totals.get(1),
                                                (String) totals.get(2)), "data");
                                printLine.put(getBoldFont(), "format");
                                dailyStatus.add(printLine);
                            }
                            // Two blank lines always sit between the totals and the savings line.
                            dailyStatus.add(getEmptyLine());
                            dailyStatus.add(getEmptyLine());
                            if (dataObject.map.containsKey("savings")) {
                                SpinBuffer printLine = new SpinBuffer();
                                printLine.put(dataObject.getString("savings"), "data");
                                printLine.put(getBoldFont(), "format");
                                dailyStatus.add(printLine);
                            }
                            // The body is stored only after every line is built, so a
                            // JSONException anywhere above leaves the returned buffer without
                            // "body".
                            spinBuffer.put(dailyStatus, "body");
                        }
                    }
                }
            } catch (JSONException e) {
                Utils.logPrint('E', "TCD " + Utils.stackTraceToString(e));
            }
        }
        return spinBuffer;
    }

    // Produces the same lines in the same order as framePrintKozenJson. Per-model differences come
    // only from the helpers, which read Utils.getModel() themselves and do not depend on which
    // frame method runs.
    private SpinBuffer framePrintWizarJson(SpinBuffer spinRequest) {
        new HashMap<>();
        SpinBuffer spinBuffer = new SpinBuffer();
        DailyStatus dailyStatus = new DailyStatus();

        if (spinRequest != null) {
            try {
                Utils.logPrint('I', "TCD framePrintJson printRequest : " + spinRequest);
                if (spinRequest.map.containsKey("format")) {
                    String format = spinRequest.getString("format");
                    if (format.equalsIgnoreCase("items")) {
                        Utils.logPrint('I', "TCD framePrintJson format : " + format);
                        if (spinRequest.map.containsKey("data")) {
                            SpinBuffer dataObject = spinRequest.getSpinBuffer("data");
                            Utils.logPrint('I', "TCD framePrintJson dataObject : " + dataObject);
                            if (dataObject.map.containsKey("h1")) {
                                SpinBuffer printLine = new SpinBuffer();
                                printLine.put(dataObject.getString("h1"), "data");
                                printLine.put(getNormalFont(), "format");
                                dailyStatus.add(printLine);
                            }
                            dailyStatus.add(getEmptyLine());
                            if (dataObject.map.containsKey("title")) {
                                dailyStatus.add(getDoubleSeparatorLine());
                                SpinBuffer printLine = new SpinBuffer();
                                printLine.put(dataObject.getString("title"), "data");
                                printLine.put(getNormalFont(), "format");
                                dailyStatus.add(printLine);
                                dailyStatus.add(getDoubleSeparatorLine());
                            }
                            if (dataObject.map.containsKey("datetime")) {
                                Utils.logPrint('I', "TCD framePrintJson datetime ");
                                SpinBuffer printLine = new SpinBuffer();
                                printLine.put(dateParser(dataObject.getString("datetime")), "data");
                                printLine.put(getSmallNormalFont(), "format");
                                dailyStatus.add(printLine);
                                dailyStatus.add(getSingleSeparatorLine());
                            }
                            if (dataObject.map.containsKey("list")) {
                                DailyStatus items = dataObject.getDailyStatus("list");
                                dailyStatus.add(getListTitles());
                                dailyStatus.add(getStarSeparatorLine());
                                getFramedListItems(dailyStatus, items);
                                dailyStatus.add(getSingleSeparatorLine());
                            }
                            if (dataObject.map.containsKey("totals")) {
                                SpinBuffer printLine = new SpinBuffer();
                                DailyStatus totals = dataObject.getDailyStatus("totals");
                                printLine.put(mergeStrings((String) totals.get(0),
                                                (String) totals.get(1),
                                                (String) totals.get(2)), "data");
                                printLine.put(getBoldFont(), "format");
                                dailyStatus.add(printLine);
                            }
                            dailyStatus.add(getEmptyLine());
                            dailyStatus.add(getEmptyLine());
                            if (dataObject.map.containsKey("savings")) {
                                SpinBuffer printLine = new SpinBuffer();
                                printLine.put(dataObject.getString("savings"), "data");
                                printLine.put(getBoldFont(), "format");
                                dailyStatus.add(printLine);
                            }
                            spinBuffer.put(dailyStatus, "body");
                        }
                    }
                }
            } catch (JSONException e) {
                Utils.logPrint('E', "TCD " + Utils.stackTraceToString(e));
            }
        }
        return spinBuffer;
    }

    // Reformats a 14-digit yyyyMMddHHmmss stamp into "MM/dd/yyyy", a run of spaces, then "HH:mm"
    // in 24-hour form; the seconds are dropped.
    public String dateParser(String inputDateTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat outputFormat;
        // Kozen output uses a wider gap between date and time than WizorPOS, and any other model
        // gets the WizorPOS layout.
        if (Utils.isKozenPOSModel(Utils.getModel())) {
            outputFormat = new SimpleDateFormat("MM/dd/yyyy                     HH:mm");
        } else if (Utils.isWizorPOSModel(Utils.getModel())) {
            outputFormat = new SimpleDateFormat("MM/dd/yyyy                 HH:mm");
        } else {
            outputFormat = new SimpleDateFormat("MM/dd/yyyy                 HH:mm");
        }
        Date date = null;
        try {
            date = inputFormat.parse(inputDateTime);
        } catch (ParseException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        // When the parse fails, the ParseException is logged, date stays null and the input comes
        // back unchanged; for example, a non-numeric string is printed exactly as received.
        return date == null ? inputDateTime : outputFormat.format(date);
    }
}
