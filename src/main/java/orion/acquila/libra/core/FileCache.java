/*
 * Downloads the resource at a URL through Glide and keeps a copy in app storage under a file name
 * built from the device brand and model plus a suffix chosen by the download flag. The constructor
 * builds that name once, stores it in fileName, and resolves cachedFile. downloadFile blocks on
 * Glide, logs the result, and hands the file to copyIntoCache, which copies its bytes to a file of
 * the same name in a directory returned by a no-argument method invoked reflectively on the
 * Context. doInBackground runs a ResourceTask built from this instance on a reflectively obtained
 * ExecutorService and waits for its File. dispatch and dispatchStatic map numeric ids onto these
 * members.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;


import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class FileCache {

    private final Context context;
    private final String url;
    /**
     * Read only in the constructor, where it picks which suffix ends the file name.
     */
    private boolean isNeedDownloadFile;

    /**
     * Set once in the constructor; copyIntoCache reuses it, so the cached path and the copied file
     * share one name.
     */
    private String fileName;
    /**
     * Read by isCached and getCachedFile; it is never reassigned after construction.
     */
    private File cachedFile;

    /**
     * The constructor calls getFilesDirOld, which rethrows reflection failures unchecked, so
     * creating an instance can throw.
     */
    public  FileCache(Context context, String url, boolean isNeedDownloadFile){
        this.context = context;
        this.url = url;
        this.isNeedDownloadFile = isNeedDownloadFile;

        // The cache file name is built from the device brand and model plus encoded parts
        StringBuilder builder = new StringBuilder();
        // The name is assembled in a fixed order: brand, a decoded part, model, a second decoded
        // part, then the suffix.
        builder.append(Build.BRAND);

        int brandSeed = DispatchSeed.value();
        // The pattern (~s & ~c) | (c & s) is bitwise XNOR, so the key is ~(seed ^ 0x2fac) cut to
        // 16 bits; for seed 1 that gives ~0x2fad, which is 0xd052 as a short.
        short brandKey = (short) (~brandSeed & ~0x2fac | 0x2fac & brandSeed);
        int[] brandChars = new int[1];
        EncodedText brandText = new EncodedText("");
        int brandLength = 0;
        // Each encoded code point is mapped through its CharShift: offsetOf gives its position,
        // the key plus the character index is subtracted, and codePointFor turns the result back
        // into a code point.
        while (brandText.hasNext()) {
            int codePoint = brandText.next();
            CharShift shift = CharShift.of(codePoint);
            brandChars[brandLength] = shift.codePointFor(shift.offsetOf(codePoint) - (brandKey + brandLength));
            brandLength++;
        }
        // Appends brandLength code points from index 0, so only the characters actually decoded
        // reach the name.
        SoftPosHelpers.appendCodePoints(brandChars, 0, brandLength, builder);

        builder.append(Build.MODEL);

        int modelSeed = ModelSeed.value();
        short modelKey = (short) (~modelSeed & ~0x46c8 | 0x46c8 & modelSeed);
        int modelShiftSeed = ModelSeed.value();
        short modelShift = (short) (~modelShiftSeed & ~0x5305 | 0x5305 & modelShiftSeed);
        int[] modelChars = new int[14];
        EncodedText modelText = new EncodedText("");
        int modelLength = 0;
        while (modelText.hasNext()) {
            int codePoint = modelText.next();
            CharShift shift = CharShift.of(codePoint);
            // Unlike the brand loop, this one adds modelShift back after subtracting the key plus
            // the index.
            modelChars[modelLength] = shift.codePointFor(shift.offsetOf(codePoint) - (modelKey + modelLength) + modelShift);
            modelLength++;
        }
        SoftPosHelpers.appendCodePoints(modelChars, 0, modelLength, builder);

        String suffix;
        if (isNeedDownloadFile) {
            int seed = DispatchSeed.value();
            // The same XNOR form as above, here with 0x298b.
            short key = (short) (~seed & ~0x298b | 0x298b & seed);
            int[] chars = new int[3];
            EncodedText text = new EncodedText("");
            int length = 0;
            while (text.hasNext()) {
                int codePoint = text.next();
                CharShift shift = CharShift.of(codePoint);
                int offset = shift.offsetOf(codePoint);
                // KeyTable.KEYS is cycled by index; with a four-entry table, index 5 would use
                // entry 1.
                short tableKey = KeyTable.KEYS[length % KeyTable.KEYS.length];
                chars[length] = shift.codePointFor((tableKey ^ (key + key + length)) + offset);
                length++;
            }
            suffix = new String(chars, 0, length);
        } else {
            int seed = TagSeed.value();
            // (~s & c) | (~c & s) is plain XOR, so this key is seed ^ 0x5d13, the opposite form
            // from the other branch.
            short key = (short) (~seed & 0x5d13 | ~0x5d13 & seed);
            int[] chars = new int[3];
            EncodedText text = new EncodedText("");
            int length = 0;
            while (text.hasNext()) {
                int codePoint = text.next();
                CharShift shift = CharShift.of(codePoint);
                chars[length] = shift.codePointFor(key + key + length + shift.offsetOf(codePoint));
                length++;
            }
            suffix = new String(chars, 0, length);
        }

        fileName = builder.append(suffix).toString();

        // The directory comes from getFilesDirOld; isCached only checks whether this path exists.
        cachedFile = new File(getFilesDirOld(),fileName);
    }

    /**
     * A static route to the private downloadFile, so it blocks on the network and returns null on
     * failure.
     */
    public static File fileOf(FileCache fileCache) {
        return fileCache.downloadFile();
    }

    // Routes a numeric operation id to the matching static member
    public static Object dispatchStatic(int id, Object... args) {
        // Only remainder 4 is handled, and args[0] must then be a FileCache; a negative id gives a
        // negative remainder under Java's %, which matches no case.
        if (id % (DispatchSeed.value() ^ 0xf9edff39) != 4) {
            return null;
        }
        return ((FileCache) args[0]).downloadFile();
    }

    // Routes a numeric operation id to the matching instance member
    public Object dispatch(int id, Object... args) {
        // The same modulus as dispatchStatic; remainders 1, 2, 3, 6 and 7 are handled, case 7
        // needs a File in args[0], and every other remainder returns null.
        switch (id % (DispatchSeed.value() ^ 0xf9edff39)) {
            case 1:
                return doInBackground();
            case 2:
                return getCachedFile();
            case 3:
                return isCached();
            case 6:
                return downloadFile();
            case 7:
                copyIntoCache((File) args[0]);
                return null;
            default:
                return null;
        }
    }

    public Boolean isCached(){
        return cachedFile.exists();
    }

    public File getCachedFile() {
        return cachedFile;
    }

    private File downloadFile(){
        // The tag and message strings are decoded fresh on every call and are used only for
        // logging.
        short tagKey = (short) (TagSeed.value() ^ 0x5dd8);
        int tagSeed = TagSeed.value();
        // Since 0xffffaaee is ~0x5511, this expression reduces to seed ^ 0x5511.
        short tagStep = (short) ((~tagSeed | 0xffffaaee) & (tagSeed | 0x5511));
        int[] tagChars = new int[7];
        EncodedText tagText = new EncodedText("");
        int tagLength = 0;
        while (tagText.hasNext()) {
            int codePoint = tagText.next();
            CharShift shift = CharShift.of(codePoint);
            // For each index, the product of index and step, XORed with tagKey, is subtracted from
            // the code point's offset.
            tagChars[tagLength] = shift.codePointFor(shift.offsetOf(codePoint) - (tagLength * tagStep ^ tagKey));
            tagLength++;
        }
        String TAG = new String(tagChars, 0, tagLength);

        int messageSeed = MessageSeed.value();
        // 0xffffcbed is ~0x3412, so this is the XNOR ~(seed ^ 0x3412).
        short messageKey = (short) ((~messageSeed | 0x3412) & (messageSeed | 0xffffcbed));
        short messageShift = (short) (MessageSeed.value() ^ 0xfffffb02);
        int[] messageChars = new int[23];
        EncodedText messageText = new EncodedText("");
        int messageLength = 0;
        while (messageText.hasNext()) {
            int codePoint = messageText.next();
            CharShift shift = CharShift.of(codePoint);
            messageChars[messageLength] = SoftPosHelpers.decodeWithSum(messageKey & messageLength, messageKey | messageLength, shift.offsetOf(codePoint), messageShift, shift);
            messageLength++;
        }
        String message = new String(messageChars, 0, messageLength);

        try {
            // submit() returns a FutureTarget, and get() blocks until Glide has stored the
            // download on disk; Glide refuses this wait on the main thread, and that error lands
            // in the catch below.
            FutureTarget<File> target = Glide.with(context).downloadOnly().load(url).submit();
            File file = (File) target.get();

            Log.d(TAG, message + file.getAbsolutePath());

            // The returned File is Glide's own file, not the copy; it is still returned when the
            // copy fails with an I/O error, because copyIntoCache only prints those.
            copyIntoCache(file);

            return file;

        } catch (Exception e){

            // Checked reflective failures rethrown from copyIntoCache are Exceptions and are
            // caught here too, unless their cause is an Error.
            int errorSeed = ErrorSeed.value();
            short errorKey = (short) (~errorSeed & 0x270b | ~0x270b & errorSeed);
            int[] errorChars = new int[23];
            EncodedText errorText = new EncodedText("");
            int errorLength = 0;
            while (errorText.hasNext()) {
                int codePoint = errorText.next();
                CharShift shift = CharShift.of(codePoint);
                errorChars[errorLength] = shift.codePointFor(errorKey + errorLength + shift.offsetOf(codePoint));
                errorLength++;
            }

            Log.e(TAG, new String(errorChars, 0, errorLength), e);
        }

        // Reached only after a caught failure, so callers must handle null.
        return null;
    }

    private void copyIntoCache(File srcFile){
        // A null source does nothing and creates no destination file.
        if (srcFile == null) {
            return;
        }
        try {
            InputStream inputStream = new FileInputStream(srcFile);

            short classKey = (short) (ClassNameSeed.value() ^ 0xffffbd59);
            short classStep = (short) (ClassNameSeed.value() ^ 0xffff8296);
            int[] classChars = new int[23];
            EncodedText classText = new EncodedText("");
            int classLength = 0;
            while (classText.hasNext()) {
                int codePoint = classText.next();
                CharShift shift = CharShift.of(codePoint);
                classChars[classLength] = shift.codePointFor((classKey ^ classLength * classStep) + shift.offsetOf(codePoint));
                classLength++;
            }
            // The class name is decoded at runtime and loaded with Class.forName; a wrong name
            // surfaces as ClassNotFoundException, rethrown below.
            Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));

            short methodKey = (short) (MessageSeed.value() ^ 0xfffff5f6);
            short methodShift = (short) (MessageSeed.value() ^ 0xffff9328);
            int[] methodChars = new int[11];
            EncodedText methodText = new EncodedText("");
            int methodLength = 0;
            while (methodText.hasNext()) {
                int codePoint = methodText.next();
                CharShift shift = CharShift.of(codePoint);
                methodChars[methodLength] = shift.codePointFor(methodKey + methodLength + shift.offsetOf(codePoint) - methodShift);
                methodLength++;
            }
            // A null parameter-type array selects a public no-argument method; it is invoked on
            // context and its result is used as the destination directory.
            Method method = ownerClass.getMethod(new String(methodChars, 0, methodLength), (Class<?>[]) null);
            method.setAccessible(true);
            File filesDir = (File) method.invoke(context, (Object[]) null);

            File destFile = new File(filesDir,fileName);

            FileOutputStream outputStream = new FileOutputStream(destFile);

            // Copies in 1024-byte chunks until read returns -1; a 2500-byte file is written as
            // 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            // File and I/O errors are only printed, so the caller carries on.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Unwraps the invocation wrapper so the caller sees the exception the invoked method
            // threw.
            throw sneakyThrow(e.getCause());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Loads a class and finds a no-argument method through ReflectionHelper, then invokes it on
     * context and returns the result as a File; every throwable is rethrown unchecked.
     */
    private File getFilesDirOld() {
        try {
            int classSeed = ClassNameSeed.value();
            // XNOR form: ~(seed ^ 0x14d) as a short.
            short classKey = (short) (~classSeed & ~0x14d | 0x14d & classSeed);
            int[] classChars = new int[23];
            EncodedText classText = new EncodedText("");
            int classLength = 0;
            while (classText.hasNext()) {
                int codePoint = classText.next();
                CharShift shift = CharShift.of(codePoint);
                classChars[classLength] = ReflectionHelper.decodeChar(classKey + classKey, classLength, shift.offsetOf(codePoint), shift);
                classLength++;
            }
            Class<?> ownerClass = ReflectionHelper.classForName(0, classLength, classChars);

            int methodSeed = MethodNameSeed.value();
            short methodKey = (short) (~methodSeed & ~0x5137 | 0x5137 & methodSeed);
            int methodStepSeed = MethodNameSeed.value();
            // 0xffffd5b2 is ~0x2a4d, so this step is the XNOR ~(seed ^ 0x2a4d).
            short methodStep = (short) ((~methodStepSeed | 0x2a4d) & (methodStepSeed | 0xffffd5b2));
            int[] methodChars = new int[11];
            EncodedText methodText = new EncodedText("");
            int methodLength = 0;
            while (methodText.hasNext()) {
                int codePoint = methodText.next();
                CharShift shift = CharShift.of(codePoint);
                int offset = shift.offsetOf(codePoint);
                short tableKey = KeyTable.KEYS[methodLength % KeyTable.KEYS.length];
                // The index-cycled table key is XORed with index times step plus methodKey, and
                // the result is subtracted from the offset.
                methodChars[methodLength] = shift.codePointFor(offset - (tableKey ^ (methodLength * methodStep + methodKey)));
                methodLength++;
            }
            Method method = ReflectionHelper.findMethod(methodChars, 0, methodLength, ownerClass, null);
            method.setAccessible(true);
            return (File) method.invoke(context, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * Runs a ResourceTask built from this instance on a new executor and blocks for its File,
     * returning null and logging if the task fails.
     */
    public File doInBackground(){
        int messageSeed = FailureSeed.value();
        // 0xffffd1fc is ~0x2e03, so this reduces to seed ^ 0x2e03.
        short messageKey = (short) ((~messageSeed | 0xffffd1fc) & (messageSeed | 0x2e03));
        int[] messageChars = new int[32];
        EncodedText messageText = new EncodedText("");
        int messageLength = 0;
        while (messageText.hasNext()) {
            int codePoint = messageText.next();
            CharShift shift = CharShift.of(codePoint);
            messageChars[messageLength] = shift.codePointFor(shift.offsetOf(codePoint) - (messageKey ^ messageLength));
            messageLength++;
        }
        String message = new String(messageChars, 0, messageLength);

        int tagSeed = DispatchSeed.value();
        // XNOR form: ~(seed ^ 0x203f).
        short tagKey = (short) ((~tagSeed | 0x203f) & (tagSeed | 0xffffdfc0));
        int[] tagChars = new int[7];
        EncodedText tagText = new EncodedText("");
        int tagLength = 0;
        while (tagText.hasNext()) {
            int codePoint = tagText.next();
            CharShift shift = CharShift.of(codePoint);
            tagChars[tagLength] = shift.codePointFor(tagKey + tagKey + tagKey + tagLength + shift.offsetOf(codePoint));
            tagLength++;
        }
        String TAG = new String(tagChars, 0, tagLength);

        ExecutorService executor;

        // The executor is obtained reflectively from a static factory method
        try {
            int classSeed = ModelSeed.value();
            // XNOR forms again: ~(seed ^ 0x35c8) for the key and ~(seed ^ 0x1245) for the step.
            short classKey = (short) ((~classSeed | 0x35c8) & (classSeed | 0xffffca37));
            int classStepSeed = ModelSeed.value();
            short classStep = (short) (~classStepSeed & ~0x1245 | 0x1245 & classStepSeed);
            int[] classChars = new int[30];
            EncodedText classText = new EncodedText("");
            int classLength = 0;
            while (classText.hasNext()) {
                int codePoint = classText.next();
                CharShift shift = CharShift.of(codePoint);
                int offset = shift.offsetOf(codePoint);
                short tableKey = KeyTable.KEYS[classLength % KeyTable.KEYS.length];
                classChars[classLength] = shift.codePointFor((tableKey ^ (classKey + classKey + classLength * classStep)) + offset);
                classLength++;
            }
            Class<?> factoryClass = ReflectionHelper.classForName(0, classLength, classChars);

            short methodKey = (short) (MessageSeed.value() ^ 0xfffff9a4);
            int[] methodChars = new int[23];
            EncodedText methodText = new EncodedText("");
            int methodLength = 0;
            while (methodText.hasNext()) {
                int codePoint = methodText.next();
                CharShift shift = CharShift.of(codePoint);
                int offset = shift.offsetOf(codePoint);
                int sum = methodKey + methodKey + methodKey;
                methodChars[methodLength] = ReflectionHelper.decodeChar(sum & methodLength, sum | methodLength, offset, shift);
                methodLength++;
            }
            Method method = SoftPosHelpers.findMethod(methodChars, 0, methodLength, factoryClass, null);
            method.setAccessible(true);
            // Invoked with a null receiver, so the method found must be static and return an
            // ExecutorService.
            executor = (ExecutorService) method.invoke(null, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

        Future task = executor.submit(new ResourceTask(this));

        try {
            // Blocks until the task finishes; its result is cast to File.
            return (File) task.get();

        } catch (Exception e){
            // Failures go to both SoftPosLogger and Android Log under the same tag and message.
            SoftPosLogger.e(TAG, message);

            Log.e(TAG, message, e);
        } finally {
            // Runs on both success and failure, so the executor never outlives this call.
            executor.shutdown();
        }

        return null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // treats the call as ending the path.
        throw (T) thrown;
    }
}
