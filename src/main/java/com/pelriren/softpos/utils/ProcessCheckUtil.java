/*
 * Tells whether the app is running in a restricted or special process. isIsolatedService runs an
 * external command whose text is decoded at runtime from PrimaryKeySource keys. It splits each
 * output line on a decoded separator and looks for a row whose first column contains a decoded
 * marker and that belongs to this process. isSpecialProcess first asks Android whether the process
 * is isolated, then checks the current process name against a decoded name. Every decoded string
 * is rebuilt on each call; none is cached.
 */
package com.pelriren.softpos.utils;

import reflection.ReflectionHelper;

import android.app.Application;
import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import orion.acquila.libra.core.DoubleKeyDecoder;
import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.PrimaryKeySource;
import orion.acquila.libra.core.SecondaryKeySource;
import orion.acquila.libra.core.SingleKeyDecoder;
import orion.acquila.libra.core.StringCodeReader;

public class ProcessCheckUtil {

    // Runs a decoded command and looks in its output for a line that belongs to this process.
    public static boolean isIsolatedService() {

        // Decode the command to run
        short key = (short) (PrimaryKeySource.value() ^ 0x678a);
        // Character i of the command is fromOffset(((i * step) ^ key) + offset). For i = 0 that is
        // key + offset; for i = 1 it is (step ^ key) + offset.
        short step = (short) (PrimaryKeySource.value() ^ 0x6fb8);
        // Room for two code points, so the decoded command is at most two characters long.
        int[] commandChars = new int[2];
        StringCodeReader commandReader = new StringCodeReader("");
        int commandLength = 0;
        while (commandReader.hasNext()) {
            int codePoint = commandReader.next();
            IntCodec codec = IntCodec.forCodePoint(codePoint);
            int offset = codec.offset(codePoint);
            commandChars[commandLength] = codec.fromOffset(((commandLength * step) ^ key) + offset);
            commandLength++;
        }
        String command = new String(commandChars, 0, commandLength);

        Process process;
        try {
            // Runtime.exec(String) splits the text on whitespace into the program and its
            // arguments.
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            // A refused start is recognised by the message of its cause
            String message = e.getCause().getMessage();
            String expected = SingleKeyDecoder.decode("", (short) (PrimaryKeySource.value() ^ 0x39f7));
            // When the start fails, the answer comes only from this comparison; no output is read.
            return message.equals(expected);
        }

        String pid, line, firstColumn;
        boolean result = false;

        try {
            // The pid is kept as decimal text so it can be compared directly with the text
            // columns.
            String appId = String.valueOf(android.os.Process.myPid());

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            while ((line = reader.readLine()) != null) {

                String separator = DoubleKeyDecoder.decode("",
                        (short) ~(SecondaryKeySource.value() ^ 0x14d0),
                        (short) ~(SecondaryKeySource.value() ^ 0x338e));
                List<String> list = new ArrayList<String>(Arrays.asList(line.split(separator)));
                // Consecutive separators leave empty pieces: with a separator ";", "a;;b" splits
                // into a, "", b and becomes a, b here, so column positions stay fixed.
                list.removeAll(Collections.singleton(""));
                firstColumn = list.get(0);

                // Decode the text the first column is matched against
                short markerKey = (short) (PrimaryKeySource.value() ^ 0x5c00);
                int[] markerChars = new int[2];
                StringCodeReader markerReader = new StringCodeReader("");
                int markerLength = 0;
                while (markerReader.hasNext()) {
                    int codePoint = markerReader.next();
                    IntCodec codec = IntCodec.forCodePoint(codePoint);
                    // Each marker character subtracts markerKey XOR its index from the offset:
                    // index 0 subtracts markerKey, index 1 subtracts markerKey ^ 1.
                    markerChars[markerLength] = codec.fromOffset(codec.offset(codePoint) - (markerKey ^ markerLength));
                    markerLength++;
                }
                String marker = new String(markerChars, 0, markerLength);

                if (firstColumn.contains(marker)) {
                    pid = list.get(1);
                    String ppid = list.get(2);
                    String sppid = list.get(list.size() - 1);
                    // A row matches if its second column is this process's id, or if its third
                    // column is this process's id and its last column equals the command text.
                    if (pid.equals(appId) || (ppid.equals(appId) && sppid.equals(command))) {
                        result = true;
                        break;
                    }
                }

            }
            reader.close();
            // The reader is closed before waiting, so the child's output pipe is released first.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            // A read or wait failure counts as no match.
            result = false;
        }

        return result;
    }

    private static boolean isIsolatedProcess() {
        return android.os.Process.isIsolated();
    }

    public static boolean isSpecialProcess(Context context) {
        // An isolated process returns true at once; the name check is skipped.
        if (isIsolatedProcess()) {
            return true;
        }
        String processName = Application.getProcessName();

        // Decode the name the process name is checked against
        short key = (short) (PrimaryKeySource.value() ^ 0x47e8);
        short step = (short) (PrimaryKeySource.value() ^ 0x70fa);
        // Room for eleven code points, which caps the decoded name length.
        int[] nameChars = new int[11];
        StringCodeReader nameReader = new StringCodeReader("");
        int nameLength = 0;
        while (nameReader.hasNext()) {
            int codePoint = nameReader.next();
            IntCodec codec = IntCodec.forCodePoint(codePoint);
            nameChars[nameLength] = SoftPosHelpers.subtractAndTransform(key, nameLength, codec.offset(codePoint), step, codec);
            nameLength++;
        }
        // The answer is whatever ReflectionHelper.differs reports for the first nameLength decoded
        // characters against the process name.
        return ReflectionHelper.differs(0, nameLength, processName, nameChars);
    }

}
