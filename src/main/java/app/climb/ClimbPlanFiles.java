/*
 * Loads, checks, scores and saves climb plans kept as one XML file per numbered slot folder under
 * the app's external files directory, and also holds platform helpers. The loaders read slots 0 to
 * 6 into the static lists climbPlans and lastSyncedPlans, adding one entry per slot so that a
 * plan's list position matches its folder number. getPlans hands out climbPlans, and selectedIndex
 * picks the entry that computeClimbScore reads and updates. writeClimbPlan and writeLastSyncedPlan
 * write an entry of climbPlans back in the same element layout the loaders parse, and
 * saveClimbPlans walks the list to write or delete each slot. The remaining helpers copy folders
 * and streams, read bounded numeric system properties, probe watch features, map font files, reach
 * private framework fields by reflection and start a renderer once per process.
 */
package app.climb;

import app.settings.PlanData;

import app.settings.WatchSettings;
import jp.co.lanrato.prospex.R;

import app.recycler.RecyclerState;
import app.recycler.LayoutManager;
import app.recycler.RecyclerLayoutParams;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;

import app.maps.RendererLoader;
import app.maps.InitException;

import app.common.Preconditions;

import app.theme.ThemeCache;

import app.wrapper.ContextHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.platform.SuppressHelper;

import app.delegate.BitmapDescriptorFactoryDelegate;
import app.delegate.ParcelUtils;

import app.renderer.CameraUpdateFactory;
import app.renderer.RendererFactory;
import app.renderer.CameraUpdateFactoryDelegate;

import app.orientation.OrientationHelper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;

import app.remote.WrappedRemoteException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.fonts.DocumentFiles;

/**
 * All members are static, so the plan lists, the reflection caches and the renderer flags are
 * shared across the whole process. Nothing here synchronizes access to them except
 * initializeRenderer.
 */
public abstract class ClimbPlanFiles {

    /**
     * Filled by loadLastSyncedPlans with one PlanData per slot. Each call replaces the list
     * object, so a reference taken before the call keeps the old contents.
     */
    public static ArrayList lastSyncedPlans;
    /**
     * Scratch object that both loaders fill for the slot being read. After a load it refers to the
     * last slot's plan, which is the same object stored in the list.
     */
    public static PlanData currentPlan;
    /**
     * Main plan list. It is filled by loadClimbPlans, written by saveClimbPlans and read through
     * getPlans. Index i corresponds to the folder climb_plan_i.
     */
    public static ArrayList climbPlans;
    /**
     * Position in getPlans() that computeClimbScore reads. It must be below the list size, or the
     * list lookup throws IndexOutOfBoundsException.
     */
    public static int selectedIndex = 0;

    /**
     * Set by initializeRenderer the first time it gets a delegate. Once this is non-null, later
     * delegates are not stored.
     */
    public static BitmapDescriptorFactoryDelegate bitmapDescriptorFactory;
    /**
     * Cached answer of isWatch. It stays null until the first call, and later calls return it
     * without asking the package manager again.
     */
    public static Boolean watchFeature;
    /**
     * Cached result of the cn.google feature check in isWatchLegacy. It is only filled on a watch
     * running API 24 or higher.
     */
    public static Boolean cnFeature;
    /**
     * ThemedResourceCache class found by reflection, or null if the lookup failed. It is
     * meaningful only after themedResourceCacheResolved is true.
     */
    public static Class themedResourceCacheClass;
    /**
     * Accessible handle to the mUnthemedEntries field of the cached class, or null if that field
     * was not found.
     */
    public static Field unthemedEntriesField;
    public static Field themedEntriesAccess;
    public static Field cachedField;
    /**
     * Accessible handle to LayoutInflater's private mFactory2 field, or null if it was not found.
     * It is set up on the first call to setLayoutInflaterFactory.
     */
    public static Field factory2Field;
    public static Field layoutFactoryField;
    /**
     * Renderer generation chosen by initializeRenderer. It stays at 1 unless the renderer's reply
     * to the type query is 2.
     */
    public static int rendererVersion = 1;
    public static Boolean featureCache;
    /**
     * Set by initializeRenderer once both delegates are installed. Later calls then return 0
     * without touching the renderer again.
     */
    public static boolean rendererLoaded;
    public static boolean fieldResolvedFlag;
    /**
     * Set after the first class lookup whether it succeeded or not. This way a class that is
     * absent is not searched for on every call.
     */
    public static boolean themedResourceCacheResolved;
    /**
     * Set after the first mUnthemedEntries lookup, whether or not it succeeded, so a failed lookup
     * is not repeated.
     */
    public static boolean unthemedFieldResolved;
    public static boolean themedCacheResolved;
    public static boolean themedCacheFlag;
    /**
     * Set after the first mFactory2 lookup, whether or not it succeeded, so reflection runs at
     * most once.
     */
    public static boolean factory2Resolved;

    /**
     * Never returns null. A null list is replaced with a new empty list, and so is an empty one.
     * So a caller that kept a reference to an earlier empty list will not see plans that are later
     * added through getPlans().
     */
    public static ArrayList getPlans() {
        if (climbPlans == null || climbPlans.size() == 0) {
            climbPlans = new ArrayList();
        }
        return climbPlans;
    }


    /**
     * Throwable.addSuppressed rejects a throwable that suppresses itself with
     * IllegalArgumentException, so the identity check skips that case. Both arguments must be
     * non-null, or the Kotlin intrinsic checks throw before anything is attached.
     */
    public static void addSuppressedSafely(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            SuppressHelper.INSTANCE.addSuppressed(throwable, exception);
        }
    }

    /**
     * Accepts null and swallows any IOException from close. This lets callers use it in a finally
     * block without an exception from closing replacing the method's own result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns 0 when the layout has no children, there are no items, or either view is null. With
     * smoothScrollbar set, the result is the span from the decorated start of view to the
     * decorated end of anchor, capped at the helper's total space.
     */
    public static int computeStartDistance(RecyclerState state, OrientationHelper orientationHelper, View view, View anchor, LayoutManager layoutManager, boolean smoothScrollbar) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view == null || anchor == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            ((RecyclerLayoutParams) view.getLayoutParams()).getClass();
            throw null;
        }
        int extent = orientationHelper.getDecoratedEnd(anchor) - orientationHelper.getDecoratedStart(view);
        return Math.min(orientationHelper.getTotalSpace(), extent);
    }

    /**
     * Shares the guard of computeStartDistance and returns 0 for an empty layout, no items or a
     * null view. Without smoothScrollbar the result is simply the adapter's item count; for
     * example, 42 items gives 42.
     */
    public static int computeEndDistance(RecyclerState state, OrientationHelper orientationHelper, View view, View anchor, LayoutManager layoutManager, boolean smoothScrollbar) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view == null || anchor == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return state.getItemCount();
        }
        int anchorEnd = orientationHelper.getDecoratedEnd(anchor);
        int viewStart = orientationHelper.getDecoratedStart(view);
        ((RecyclerLayoutParams) view.getLayoutParams()).getClass();
        throw null;
    }

    /**
     * Copies the tree at sourcePath into targetPath recursively and overwrites files of the same
     * name. A missing source, or one that cannot be listed (listFiles returns null), makes the
     * call do nothing. IOException from creating or copying a file is passed to the caller, so
     * files copied before the failure stay in place.
     */
    public static void copyDirectory(String sourcePath, String targetPath) throws IOException {
        File src = new File(sourcePath);
        if (!src.exists()) {
            return;
        }
        File[] files = src.listFiles();
        if (files == null) {
            return;
        }
        // a climb data folder is only copied when it holds a record
        if (src.getPath().contains("prospex_data" + File.separator + "S830" + File.separator + "climb_data" + File.separator)) {
            // Only folders below climb_data match, not climb_data itself, because getPath has no
            // trailing separator. The check runs again at each level of recursion, so any such
            // folder, at any depth, is skipped with all its contents unless one of its direct
            // entries is named record.xml.
            ArrayList fileNames = new ArrayList();
            for (File file : files) {
                fileNames.add(file.getName());
            }
            if (!fileNames.contains("record.xml")) {
                return;
            }
        }
        // The target folder is created before any entry is copied, so a source folder that is
        // empty but present still produces an empty target folder.
        File destDir = new File(targetPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        for (File entry : files) {
            String absolutePath = entry.getAbsolutePath();
            String newSourcePath = absolutePath;
            // Each target path is made by replacing the sourcePath text inside the entry's
            // absolute path. So sourcePath must be written the way getAbsolutePath writes it. For
            // example, /a/src/x.xml with source /a/src and target /b/dst becomes /b/dst/x.xml.
            String newTargetPath = absolutePath.replace(sourcePath, targetPath);
            // Subfolders recurse with the same replacement rule, so the new source and target
            // paths keep the same relative structure at every depth.
            if (entry.isDirectory()) {
                copyDirectory(newSourcePath, newTargetPath);
            } else if (new File(newSourcePath).exists()) {
                File targetFile = new File(newTargetPath);
                // createNewFile only runs when the file is absent. An existing file is overwritten
                // anyway, because FileOutputStream opens it truncated.
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                // try-with-resources closes the four streams in reverse order, so the buffered
                // output is closed before the raw file stream under it, even when a read or write
                // throws.
                try (FileInputStream inputStream = new FileInputStream(newSourcePath);
                     BufferedInputStream bufferedIn = new BufferedInputStream(inputStream);
                     FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                     BufferedOutputStream bufferedOut = new BufferedOutputStream(fileOutputStream)) {
                    // Copies in 4096-byte chunks. read returns -1 only at end of stream, and a
                    // shorter chunk writes only the bytes actually read.
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = bufferedIn.read(buffer);
                        if (read < 0) {
                            break;
                        } else {
                            bufferedOut.write(buffer, 0, read);
                        }
                    }
                    bufferedOut.flush();
                }
            }
        }
    }

    /**
     * Opens the raw resource and hands it to copyStreamToFile. The finally block closes the input
     * whether the copy returns true, returns false or throws. A resource id that does not exist
     * makes openRawResource throw Resources.NotFoundException, which is not caught.
     */
    public static boolean copyRawResource(File targetFile, Resources resources, int resourceId) {
        InputStream openRawResource = null;
        try {
            openRawResource = resources.openRawResource(resourceId);
            return copyStreamToFile(targetFile, openRawResource);
        } finally {
            closeQuietly(openRawResource);
        }
    }

    /**
     * Overwrites the file (append is false) with everything left in the stream and returns true.
     * Any IOException returns false and can leave the file partly written. The caller's stream is
     * read to its end but not closed here.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        // allowThreadDiskWrites returns the thread's previous policy. The finally block puts it
        // back, so the relaxed disk-write rule does not carry over to later work on the same
        // thread.
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskWrites();
        try {
            fileOutputStream = new FileOutputStream(file, false);
            // 1024-byte chunks. Only the count returned by read is written, so the last, shorter
            // chunk adds no stale bytes.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.getMessage();
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    /**
     * The argument must be a ThemedResourceCache instance for field.get to read it. If the class
     * or the mUnthemedEntries field cannot be found, the method returns quietly, and the resolved
     * flags stop those lookups from running again on later calls.
     */
    public static void clearThemedResourceCache(Object resources) {
        if (!themedResourceCacheResolved) {
            try {
                // The class is looked up by name through reflection because the code does not
                // refer to it as a type.
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException ignored) {
            }
            themedResourceCacheResolved = true;
        }
        Class cacheClass = themedResourceCacheClass;
        if (cacheClass == null) {
            return;
        }
        if (!unthemedFieldResolved) {
            try {
                Field declaredField = cacheClass.getDeclaredField("mUnthemedEntries");
                // setAccessible is needed because the field is private. The handle is kept in
                // unthemedEntriesField for reuse.
                declaredField.setAccessible(true);
                unthemedEntriesField = declaredField;
            } catch (NoSuchFieldException ignored) {
            }
            unthemedFieldResolved = true;
        }
        Field field = unthemedEntriesField;
        if (field == null) {
            return;
        }
        LongSparseArray longSparseArray = null;
        try {
            // If the read fails with IllegalAccessException, the array stays null and the prune
            // step is skipped.
            longSparseArray = (LongSparseArray) field.get(resources);
        } catch (IllegalAccessException ignored) {
        }
        if (longSparseArray != null) {
            // The sparse array read from the cache object is passed as is to ThemeCache.prune.
            ThemeCache.prune(longSparseArray);
        }
    }

    /**
     * Writes the factory straight into the inflater's private mFactory2 field. The parameter named
     * context is the LayoutInflater that is changed. If the field cannot be found or set, the call
     * does nothing.
     */
    public static void setLayoutInflaterFactory(LayoutInflater context, LayoutInflater.Factory2 factory) {
        if (!factory2Resolved) {
            try {
                // Looked up on LayoutInflater.class, not on the runtime class, because subclasses
                // of the inflater inherit the field from there.
                Field declaredField = LayoutInflater.class.getDeclaredField("mFactory2");
                declaredField.setAccessible(true);
                factory2Field = declaredField;
            } catch (NoSuchFieldException ignored) {
            }
            factory2Resolved = true;
        }
        Field field = factory2Field;
        if (field != null) {
            try {
                field.set(context, factory);
            } catch (IllegalAccessException ignored) {
                Objects.toString(context);
            }
        }
    }

    /**
     * getExternalFilesDir(null) returns the app's own external folder. It can be null when shared
     * storage is not available.
     */
    public static File getExternalFilesDirectory(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * Returns null if the luggage weight, the user weight, the walking time, the ascent or the
     * descent is missing. Otherwise it computes an integer score, stores it in the selected plan's
     * score field and returns it. An empty plan list makes get(selectedIndex) throw.
     */
    public static Integer computeClimbScore() {
        PlanData planData = (PlanData) getPlans().get(selectedIndex);
        if (WatchSettings.getInstance().luggageWeightMissing || WatchSettings.getInstance().userWeightMissing || planData.walkingTimeMissing || planData.integratedUpMissing || planData.integratedDownMissing) {
            return null;
        }
        // Total carried mass is the luggage weight plus the user weight, both from WatchSettings.
        // For example, 10 plus 60 gives 70.
        double totalWeight = WatchSettings.getInstance().luggageWeight + WatchSettings.getInstance().userWeight;

        // energy estimate from walking time, ascent and descent, scaled by the total weight
        double walkingHours = planData.walkingMinutes / 60.0F + (float) planData.walkingHours;
        // Ascent is scaled by 10 per 1000 and walking time by 2.4 per hour. For example, 800 of
        // ascent gives 8.0, and 2.5 hours gives 6.0, for a sum of 14.0.
        double timeAndAscent = planData.getIntegratedUp() * 10.0 / 1000.0 + walkingHours * 2.4;
        // Descent adds 0.6 per 1000, so 800 gives 0.48 and the sum becomes 14.48. Multiplying by
        // the weight of 70 gives 1013.6, and the int cast truncates toward zero to 1013.
        int score = (int) ((planData.getIntegratedDown() * 0.6 / 1000.0 + timeAndAscent) * totalWeight);

        ((PlanData) getPlans().get(selectedIndex)).score = score;
        return score;
    }

    /**
     * Reads slots 0 to 6 from last_synced_climb_plan/climb_plan_<i>/plan.xml and adds one PlanData
     * per slot, so list index equals slot number. A missing file or a parse failure adds a
     * placeholder marked invalid. A missing element, a short date string or an empty difficulty
     * throws an exception that is not caught, which stops the loop with fewer entries.
     */
    public static void loadLastSyncedPlans(Context context) {
        lastSyncedPlans = new ArrayList();
        File file = getExternalFilesDirectory(context);
        for (int i = 0; i < 7; i++) {
            try {
                // A fresh PlanData is made for every slot, so values from one slot cannot leak
                // into the next.
                currentPlan = new PlanData();
                // Folder climb_plan_<i> inside last_synced_climb_plan, with file plan.xml. This is
                // the same path writeLastSyncedPlan writes.
                File planFile = new File(file + "/prospex_data/S830/last_synced_climb_plan/" + ("climb_plan_" + i), "plan.xml");
                if (planFile.exists()) {
                    String string = "";
                    // Reads the whole file as lines in the platform's default charset and rejoins
                    // them with \n, so any line ending becomes \n before parsing.
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(planFile)))) {
                        while (true) {
                            String readLine = br.readLine();
                            if (readLine == null) {
                                break;
                            }
                            string = string + readLine + "\n";
                        }
                    }
                    // The joined text is encoded to UTF-8 bytes for the parser. Text that was
                    // decoded with a different default charset is re-encoded as UTF-8 here.
                    InputStream is = new ByteArrayInputStream(string.getBytes("UTF-8"));
                    BufferedInputStream fileInputStream = new BufferedInputStream(is);
                    
                    // A new DocumentBuilderFactory and builder are made for each slot. Parse
                    // errors arrive as SAXException and are handled by the catch blocks below.
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileInputStream);
                    // All plan_data elements below the root are visited, but each one writes into
                    // the same currentPlan. With more than one, the later element's values
                    // override the earlier ones. The writers emit exactly one.
                    NodeList elementsByTagName = document.getDocumentElement().getElementsByTagName("plan_data");
                    for (int index = 0; index < elementsByTagName.getLength(); index++) {
                        Element planElement = (Element) elementsByTagName.item(index);
                        // Each getElementsByTagName(...).item(0) takes the first matching
                        // descendant. If the element is absent, item(0) is null and getTextContent
                        // throws NullPointerException, which no catch below handles.
                        String serial = planElement.getElementsByTagName("serial").item(0).getTextContent();
                        String update = planElement.getElementsByTagName("updated_time").item(0).getTextContent();
                        String createdFrom = planElement.getElementsByTagName("created_from").item(0).getTextContent();
                        String startDate = planElement.getElementsByTagName("start_date").item(0).getTextContent();
                        String startTime = planElement.getElementsByTagName("start_time").item(0).getTextContent();
                        String endTime = planElement.getElementsByTagName("end_time").item(0).getTextContent();
                        String title = planElement.getElementsByTagName("title").item(0).getTextContent();
                        String walkTimeHour = planElement.getElementsByTagName("walking_time_hours").item(0).getTextContent();
                        String walkTimeMin = planElement.getElementsByTagName("walking_time_minutes").item(0).getTextContent();
                        String altitude = planElement.getElementsByTagName("altitude").item(0).getTextContent();
                        String startAltitude = planElement.getElementsByTagName("start_altitude").item(0).getTextContent();
                        String endAltitude = planElement.getElementsByTagName("end_altitude").item(0).getTextContent();
                        String integratedUp = planElement.getElementsByTagName("integrated_up_altitude").item(0).getTextContent();
                        String integratedDown = planElement.getElementsByTagName("integrated_down_altitude").item(0).getTextContent();
                        String horizon = planElement.getElementsByTagName("horizon_distance").item(0).getTextContent();
                        String latitude = ((Element) planElement.getElementsByTagName("summit_location").item(0)).getElementsByTagName("latitude").item(0).getTextContent();
                        String longitude = ((Element) planElement.getElementsByTagName("summit_location").item(0)).getElementsByTagName("longitude").item(0).getTextContent();
                        String difficulty = planElement.getElementsByTagName("difficulty_level").item(0).getTextContent();
                        String journey_note = planElement.getElementsByTagName("journey_note").item(0).getTextContent();
                        String tzIndex = planElement.getElementsByTagName("time_zone_index").item(0).getTextContent();
                        String dst = planElement.getElementsByTagName("dst_enable").item(0).getTextContent();
                        if (serial != null) {
                            // The serial is read at fixed offsets 0-4, 4-6, 6-8, 8-10, 10-12 and
                            // 12-14: four year digits, then two digits each for month, day, hour,
                            // minute and second. This is the 14-character form the writers
                            // produce. A shorter value, including an empty one, throws
                            // StringIndexOutOfBoundsException.
                            currentPlan.serialYear = Integer.parseInt(serial.substring(0, 4));
                            currentPlan.serialMonth = Integer.parseInt(serial.substring(4, 6));
                            currentPlan.serialDay = Integer.parseInt(serial.substring(6, 8));
                            currentPlan.serialHour = Integer.parseInt(serial.substring(8, 10));
                            currentPlan.serialMinute = Integer.parseInt(serial.substring(10, 12));
                            currentPlan.serialSecond = Integer.parseInt(serial.substring(12, 14));
                        }
                        if (update != null) {
                            // updated_time has separators at positions 4, 7, 10, 13 and 16, and
                            // the offsets skip them. The writer's form yyyy-MM-ddTHH:mm:ssZ
                            // therefore maps to offsets 0-4, 5-7, 8-10, 11-13, 14-16 and 17-19,
                            // and the trailing Z is never read.
                            currentPlan.updatedYear = Integer.parseInt(update.substring(0, 4));
                            currentPlan.updatedMonth = Integer.parseInt(update.substring(5, 7));
                            currentPlan.updatedDay = Integer.parseInt(update.substring(8, 10));
                            currentPlan.updatedHour = Integer.parseInt(update.substring(11, 13));
                            currentPlan.updatedMinute = Integer.parseInt(update.substring(14, 16));
                            currentPlan.updatedSecond = Integer.parseInt(update.substring(17, 19));
                        }
                        // An empty element sets the missing flag and leaves the date fields at
                        // their PlanData defaults. The writers produce an empty element exactly
                        // when that flag is set, so the flag survives a save and load.
                        if (!startDate.equals("")) {
                            currentPlan.startYear = Integer.parseInt(startDate.substring(0, 4));
                            currentPlan.startMonth = Integer.parseInt(startDate.substring(5, 7));
                            currentPlan.startDay = Integer.parseInt(startDate.substring(8, 10));
                            currentPlan.startDateMissing = false;
                        } else {
                            currentPlan.startDateMissing = true;
                        }
                        if (!startTime.equals("")) {
                            // Times are HH:mm. Offsets 0-2 give the hour and 3-5 the minute,
                            // skipping the colon at index 2.
                            currentPlan.startHour = Integer.parseInt(startTime.substring(0, 2));
                            currentPlan.startMinute = Integer.parseInt(startTime.substring(3, 5));
                            currentPlan.startTimeMissing = false;
                        } else {
                            currentPlan.startTimeMissing = true;
                        }
                        if (!endTime.equals("")) {
                            currentPlan.endHour = Integer.parseInt(endTime.substring(0, 2));
                            currentPlan.endMinute = Integer.parseInt(endTime.substring(3, 5));
                            currentPlan.endTimeMissing = false;
                        } else {
                            currentPlan.endTimeMissing = true;
                        }
                        // created_from is copied as is, with no check or parsing.
                        currentPlan.createdFrom = createdFrom;
                        if (title != null) {
                            currentPlan.title = title;
                        }
                        // Walking time counts as present only when both hours and minutes are
                        // non-empty. If either is empty, the whole value is marked missing.
                        if (!walkTimeHour.equals("") && !walkTimeMin.equals("")) {
                            currentPlan.walkingHours = Integer.parseInt(walkTimeHour);
                            currentPlan.walkingMinutes = Integer.parseInt(walkTimeMin);
                            currentPlan.walkingTimeMissing = false;
                        } else {
                            currentPlan.walkingTimeMissing = true;
                        }
                        if (!altitude.equals("")) {
                            // Double.parseDouble accepts the form String.valueOf(double) writes,
                            // such as 1234.0. A malformed number throws NumberFormatException,
                            // which is not caught.
                            currentPlan.altitude = Double.parseDouble(altitude);
                            currentPlan.altitudeMissing = false;
                        } else {
                            currentPlan.altitudeMissing = true;
                        }
                        if (!startAltitude.equals("")) {

                            currentPlan.setStartAltitude(Double.parseDouble(startAltitude));
                            currentPlan.startAltitudeMissing = false;
                        } else {
                            currentPlan.startAltitudeMissing = true;
                        }
                        if (!endAltitude.equals("")) {

                            currentPlan.setEndAltitude(Double.parseDouble(endAltitude));
                            currentPlan.endAltitudeMissing = false;
                        } else {
                            currentPlan.endAltitudeMissing = true;
                        }
                        if (!integratedUp.equals("")) {

                            currentPlan.setIntegratedUp(Double.parseDouble(integratedUp));
                            currentPlan.integratedUpMissing = false;
                        } else {
                            currentPlan.integratedUpMissing = true;
                        }
                        if (!integratedDown.equals("")) {

                            currentPlan.setIntegratedDown(Double.parseDouble(integratedDown));
                            currentPlan.integratedDownMissing = false;
                        } else {
                            currentPlan.integratedDownMissing = true;
                        }
                        if (!horizon.equals("")) {
                            currentPlan.horizonDistance = Double.parseDouble(horizon);
                            currentPlan.horizonMissing = false;
                        } else {
                            currentPlan.horizonMissing = true;
                        }
                        // The summit position needs both coordinates. One empty coordinate marks
                        // the whole location as missing, and neither value is stored.
                        if (!latitude.equals("") && !longitude.equals("")) {
                            currentPlan.latitude = Double.parseDouble(latitude);
                            currentPlan.longitude = Double.parseDouble(longitude);
                            currentPlan.summitMissing = false;
                        } else {
                            currentPlan.summitMissing = true;
                        }
                        // The time zone index is optional. When present, it is parsed as an int
                        // and later checked by validatePlan against the range 0 to 51.
                        if (!tzIndex.equals("")) {
                            currentPlan.timeZoneIndex = Integer.parseInt(tzIndex);
                            currentPlan.timeZoneMissing = false;
                        } else {
                            currentPlan.timeZoneMissing = true;
                        }
                        // Difficulty has no missing flag and is always parsed. An empty or
                        // non-numeric value throws NumberFormatException, which is not caught.
                        currentPlan.difficultyLevel = Integer.parseInt(difficulty);
                        currentPlan.journeyNote = journey_note;
                        // Boolean.parseBoolean gives true only for "true" in any letter case.
                        // Anything else, including an empty element, gives false.
                        currentPlan.dstEnable = Boolean.parseBoolean(dst);
                        // Marks the plan as loaded from a file. Slots that fall to the else branch
                        // or a catch block are marked invalid instead.
                        currentPlan.setInvalid(false);
                    }
                    // Exactly one entry is added per slot, whatever the number of plan_data
                    // elements. If the file has none, the added plan keeps its constructor state
                    // and setInvalid is never called for it.
                    lastSyncedPlans.add(currentPlan);
                } else {
                    // A slot with no file still gets an invalid placeholder, which keeps later
                    // plans at the list index that matches their folder number.
                    currentPlan.setInvalid(true);
                    lastSyncedPlans.add(currentPlan);
                }
            } catch (ParserConfigurationException e) {
                currentPlan.setInvalid(true);
                lastSyncedPlans.add(currentPlan);
            } catch (SAXException e) {
                currentPlan.setInvalid(true);
                lastSyncedPlans.add(currentPlan);
            } catch (IOException e) {
                currentPlan.setInvalid(true);
                lastSyncedPlans.add(currentPlan);
            }
        }
    }

    /**
     * Same steps as loadLastSyncedPlans, but reads the climb_plan folders into climbPlans,
     * replacing that list. The difference is that empty serial, updated_time and title values are
     * skipped here rather than parsed or assigned.
     */
    public static void loadClimbPlans(Context context) {
        climbPlans = new ArrayList();
        File file = getExternalFilesDirectory(context);
        for (int i = 0; i < 7; i++) {
            try {
                currentPlan = new PlanData();
                // Path of slot i in the main folder. writeClimbPlan and saveClimbPlans use the
                // same path for the same index.
                File planFile = new File(file + "/prospex_data/S830/climb_plan/" + ("climb_plan_" + i), "plan.xml");
                if (planFile.exists()) {
                    String string = "";
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(planFile)))) {
                        while (true) {
                            String readLine = br.readLine();
                            if (readLine == null) {
                                break;
                            }
                            string = string + readLine + "\n";
                        }
                    }
                    InputStream is = new ByteArrayInputStream(string.getBytes("UTF-8"));
                    BufferedInputStream fileInputStream = new BufferedInputStream(is);

                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileInputStream);
                    NodeList elementsByTagName = document.getDocumentElement().getElementsByTagName("plan_data");
                    for (int index = 0; index < elementsByTagName.getLength(); index++) {
                        Element planElement = (Element) elementsByTagName.item(index);
                        String serial = planElement.getElementsByTagName("serial").item(0).getTextContent();
                        String update = planElement.getElementsByTagName("updated_time").item(0).getTextContent();
                        String createdFrom = planElement.getElementsByTagName("created_from").item(0).getTextContent();
                        String startDate = planElement.getElementsByTagName("start_date").item(0).getTextContent();
                        String startTime = planElement.getElementsByTagName("start_time").item(0).getTextContent();
                        String endTime = planElement.getElementsByTagName("end_time").item(0).getTextContent();
                        String title = planElement.getElementsByTagName("title").item(0).getTextContent();
                        String walkTimeHour = planElement.getElementsByTagName("walking_time_hours").item(0).getTextContent();
                        String walkTimeMin = planElement.getElementsByTagName("walking_time_minutes").item(0).getTextContent();
                        String altitude = planElement.getElementsByTagName("altitude").item(0).getTextContent();
                        String startAltitude = planElement.getElementsByTagName("start_altitude").item(0).getTextContent();
                        String endAltitude = planElement.getElementsByTagName("end_altitude").item(0).getTextContent();
                        String integratedUp = planElement.getElementsByTagName("integrated_up_altitude").item(0).getTextContent();
                        String integratedDown = planElement.getElementsByTagName("integrated_down_altitude").item(0).getTextContent();
                        String horizon = planElement.getElementsByTagName("horizon_distance").item(0).getTextContent();
                        String latitude = ((Element) planElement.getElementsByTagName("summit_location").item(0)).getElementsByTagName("latitude").item(0).getTextContent();
                        String longitude = ((Element) planElement.getElementsByTagName("summit_location").item(0)).getElementsByTagName("longitude").item(0).getTextContent();
                        String difficulty = planElement.getElementsByTagName("difficulty_level").item(0).getTextContent();
                        String journey_note = planElement.getElementsByTagName("journey_note").item(0).getTextContent();
                        String tzIndex = planElement.getElementsByTagName("time_zone_index").item(0).getTextContent();
                        String dst = planElement.getElementsByTagName("dst_enable").item(0).getTextContent();
                        // Here an empty serial is skipped and the serial fields keep their
                        // defaults, where the synced loader would throw on the first substring.
                        if (serial != null && !serial.equals("")) {
                            currentPlan.serialYear = Integer.parseInt(serial.substring(0, 4));
                            currentPlan.serialMonth = Integer.parseInt(serial.substring(4, 6));
                            currentPlan.serialDay = Integer.parseInt(serial.substring(6, 8));
                            currentPlan.serialHour = Integer.parseInt(serial.substring(8, 10));
                            currentPlan.serialMinute = Integer.parseInt(serial.substring(10, 12));
                            currentPlan.serialSecond = Integer.parseInt(serial.substring(12, 14));
                        }
                        // An empty updated_time is skipped in the same way, so a plan whose
                        // element was written empty still loads.
                        if (update != null && !update.equals("")) {
                            currentPlan.updatedYear = Integer.parseInt(update.substring(0, 4));
                            currentPlan.updatedMonth = Integer.parseInt(update.substring(5, 7));
                            currentPlan.updatedDay = Integer.parseInt(update.substring(8, 10));
                            currentPlan.updatedHour = Integer.parseInt(update.substring(11, 13));
                            currentPlan.updatedMinute = Integer.parseInt(update.substring(14, 16));
                            currentPlan.updatedSecond = Integer.parseInt(update.substring(17, 19));
                        }
                        if (!startDate.equals("")) {
                            currentPlan.startYear = Integer.parseInt(startDate.substring(0, 4));
                            currentPlan.startMonth = Integer.parseInt(startDate.substring(5, 7));
                            currentPlan.startDay = Integer.parseInt(startDate.substring(8, 10));
                            currentPlan.startDateMissing = false;
                        } else {
                            currentPlan.startDateMissing = true;
                        }
                        if (!startTime.equals("")) {
                            currentPlan.startHour = Integer.parseInt(startTime.substring(0, 2));
                            currentPlan.startMinute = Integer.parseInt(startTime.substring(3, 5));
                            currentPlan.startTimeMissing = false;
                        } else {
                            currentPlan.startTimeMissing = true;
                        }
                        if (!endTime.equals("")) {
                            currentPlan.endHour = Integer.parseInt(endTime.substring(0, 2));
                            currentPlan.endMinute = Integer.parseInt(endTime.substring(3, 5));
                            currentPlan.endTimeMissing = false;
                        } else {
                            currentPlan.endTimeMissing = true;
                        }
                        currentPlan.createdFrom = createdFrom;
                        // An empty title is not copied, so the plan keeps whatever title its
                        // constructor set. The synced loader copies the empty string instead.
                        if (title != null && !title.equals("")) {
                            currentPlan.title = title;
                        }
                        if (!walkTimeHour.equals("") && !walkTimeMin.equals("")) {
                            currentPlan.walkingHours = Integer.parseInt(walkTimeHour);
                            currentPlan.walkingMinutes = Integer.parseInt(walkTimeMin);
                            currentPlan.walkingTimeMissing = false;
                        } else {
                            currentPlan.walkingTimeMissing = true;
                        }
                        if (!altitude.equals("")) {
                            currentPlan.altitude = Double.parseDouble(altitude);
                            currentPlan.altitudeMissing = false;
                        } else {
                            currentPlan.altitudeMissing = true;
                        }
                        if (!startAltitude.equals("")) {
                            currentPlan.setStartAltitude(Double.parseDouble(startAltitude));
                            currentPlan.startAltitudeMissing = false;
                        } else {
                            currentPlan.startAltitudeMissing = true;
                        }
                        if (!endAltitude.equals("")) {
                            currentPlan.setEndAltitude(Double.parseDouble(endAltitude));
                            currentPlan.endAltitudeMissing = false;
                        } else {
                            currentPlan.endAltitudeMissing = true;
                        }
                        if (!integratedUp.equals("")) {
                            currentPlan.setIntegratedUp(Double.parseDouble(integratedUp));
                            currentPlan.integratedUpMissing = false;
                        } else {
                            currentPlan.integratedUpMissing = true;
                        }
                        if (!integratedDown.equals("")) {
                            currentPlan.setIntegratedDown(Double.parseDouble(integratedDown));
                            currentPlan.integratedDownMissing = false;
                        } else {
                            currentPlan.integratedDownMissing = true;
                        }
                        if (!horizon.equals("")) {
                            currentPlan.horizonDistance = Double.parseDouble(horizon);
                            currentPlan.horizonMissing = false;
                        } else {
                            currentPlan.horizonMissing = true;
                        }
                        if (!latitude.equals("") && !longitude.equals("")) {
                            currentPlan.latitude = Double.parseDouble(latitude);
                            currentPlan.longitude = Double.parseDouble(longitude);
                            currentPlan.summitMissing = false;
                        } else {
                            currentPlan.summitMissing = true;
                        }
                        if (!tzIndex.equals("")) {
                            currentPlan.timeZoneIndex = Integer.parseInt(tzIndex);
                            currentPlan.timeZoneMissing = false;
                        } else {
                            currentPlan.timeZoneMissing = true;
                        }
                        currentPlan.difficultyLevel = Integer.parseInt(difficulty);
                        currentPlan.journeyNote = journey_note;
                        currentPlan.dstEnable = Boolean.parseBoolean(dst);
                        currentPlan.setInvalid(false);
                    }
                    // climbPlans gets one entry per slot, seven in total when no uncaught
                    // exception stops the loop. This keeps index i aligned with folder
                    // climb_plan_i for saveClimbPlans.
                    climbPlans.add(currentPlan);
                } else {
                    currentPlan.setInvalid(true);
                    climbPlans.add(currentPlan);
                }
            } catch (ParserConfigurationException e) {
                currentPlan.setInvalid(true);
                climbPlans.add(currentPlan);
            } catch (SAXException e) {
                currentPlan.setInvalid(true);
                climbPlans.add(currentPlan);
            } catch (IOException e) {
                currentPlan.setInvalid(true);
                climbPlans.add(currentPlan);
            }
        }
    }

    /**
     * Creates an empty file in the cache folder and returns it, or returns null when there is no
     * cache folder or no name could be created. Names have the form .font<pid>-<tid>-<n>, so
     * different processes and threads get distinct names.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String str = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        // createNewFile returns false when the name already exists, so the loop moves on to the
        // next suffix. For example, with pid 1234 and tid 1240 it tries .font1234-1240-0 up to
        // .font1234-1240-99 and gives up after 100 attempts.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, str + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Synchronized, so only one thread can set up the renderer at a time. The result is 0 when
     * already loaded or after setup, and the InitException's error code when the factory cannot be
     * created. RemoteException while fetching the two delegates is rethrown wrapped in
     * WrappedRemoteException, and because rendererLoaded is still false then, a later call tries
     * again.
     */
    public static synchronized int initializeRenderer(Context context) {
        String str = null;
        RendererFactory factory;
        Preconditions.checkNotNull(context, "Context is null");
        str = "preferredRenderer: " + str;
        if (rendererLoaded) {
            return 0;
        }
        
        try {
            // The factory is created on every call that gets this far. Only a successful path
            // through the next block stops further attempts.
            factory = RendererLoader.createRendererFactory(context);
            
        } catch (InitException e) {
            return e.errorCode;
        }
            
        try {        
            CameraUpdateFactoryDelegate cameraUpdateFactory = factory.newCameraUpdateFactoryDelegate();
            Preconditions.checkNotNull(cameraUpdateFactory);
            // The camera-update delegate is shared process-wide through a static field on
            // CameraUpdateFactory. Preconditions.checkNotNull guards it first.
            CameraUpdateFactory.sharedRenderer = cameraUpdateFactory;
            BitmapDescriptorFactoryDelegate descriptorFactory = factory.newBitmapDescriptorFactoryDelegate();
            // A new bitmap descriptor delegate is still requested, but it is stored only when none
            // was installed before, so the first delegate is kept.
            if (bitmapDescriptorFactory == null) {
                Preconditions.checkNotNull(descriptorFactory, "delegate must not be null");
                bitmapDescriptorFactory = descriptorFactory;
            }
            
        } catch (RemoteException e2) {
            throw new WrappedRemoteException(e2);
        }
        


        // Set before the version query and the context hand-off, so a RemoteException in the next
        // block is ignored and does not make later calls repeat the setup.
        rendererLoaded = true;
        try {
                                    
            Parcel request = factory.obtainData();
            // Transaction 9 asks for a renderer type. The reply's first int is read, and the reply
            // is recycled.
            Parcel reply = factory.transact(request, 9);
            int rendererType = reply.readInt();
            reply.recycle();
        
            
            // Only a reported type of 2 changes rendererVersion. Any other reply leaves it at its
            // current value, 1 by default.
            if(rendererType == 2){
                rendererVersion = 2;
            }
        
        
            // The Context is wrapped in a ContextHolder and written to a fresh request, followed
            // by an int 0, and sent as transaction 10.
            ContextHolder contextHolder = new ContextHolder(context);
            request = factory.obtainData();
            ParcelUtils.writeObject(request, contextHolder);
            request.writeInt(0);
            factory.send(request, 10);
            
                            
        

        } catch (RemoteException ignored) {
        }
        str = "loadedRenderer: ";
        switch (rendererVersion) {
            case 1:
                str = str + "LEGACY";
                break;
            case 2:
                str = str + "LATEST";
                break;
            default:
                str = str + "null";
                break;
        }
        return 0;
    }

    /**
     * True only on API 20 or higher when the package manager reports the watch hardware feature.
     * The first answer is cached in watchFeature, so the context is only used on the first call.
     */
    public static boolean isWatch(Context context) {
        if (watchFeature == null) {
            watchFeature = Build.VERSION.SDK_INT >= 20 && (context.getPackageManager().hasSystemFeature("android.hardware.type.watch"));
        }
        return watchFeature;
    }

    /**
     * Decides by case: not a watch gives false. A watch below API 24 gives true. A watch on API 24
     * or 25 gives true only if the cn.google feature is present. Anything else gives false.
     */
    public static boolean isWatchLegacy(Context context) {
        if (!isWatch(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 24) {
            return true;
        }
        // The feature lookup is cached the first time this line runs, so later calls read
        // cnFeature without asking the package manager again.
        if (cnFeature == null) {
            cnFeature = Build.VERSION.SDK_INT >= 21 && (context.getPackageManager().hasSystemFeature("cn.google"));
        }
        return cnFeature && Build.VERSION.SDK_INT < 26;
    }

    /**
     * Opens the content URI read-only through DocumentFiles and maps the whole file read-only into
     * memory. Returns null when no descriptor comes back or when opening or mapping throws
     * IOException.
     */
    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor descriptor = DocumentFiles.openFileDescriptor(contentResolver, uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                // A mapping made by FileChannel.map stays valid after its channel is closed. So
                // the buffer can be returned even though both try blocks close their resources on
                // the way out.
                MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                return mappedByteBuffer;
            }
        } catch (IOException e) {
            return null;
        }
    }



    /**
     * Walks every index of getPlans. A plan flagged deleted has its slot file removed, and any
     * other plan is written with writeClimbPlan. The result is true only if every write succeeded,
     * and deletion results do not affect it.
     */
    public static boolean saveClimbPlans(Context context) {
        boolean saved = true;
        File file = context.getExternalFilesDir(null);
        for (int i = 0; i < getPlans().size(); i++) {
            if (((PlanData) getPlans().get(i)).deleted) {
                // Index i is used directly as the slot number, so the list must keep its positions
                // aligned with the climb_plan_<i> folders, as loadClimbPlans builds them.
                File planFile = new File(file + "/prospex_data/S830/climb_plan/" + ("climb_plan_" + i), "plan.xml");
                if (planFile.exists()) {
                    planFile.delete();
                }
            } else {
                // The non-short-circuit &= still calls writeClimbPlan for the remaining plans
                // after one write has failed. Only the returned value records the failure.
                saved &= writeClimbPlan(context, i);
            }
        }
        return saved;
    }


    /**
     * Takes plan i from getPlans(), the main list, and writes it to the slot i file in
     * last_synced_climb_plan, where loadLastSyncedPlans later reads it. Returns true once the
     * transform completes. ParserConfigurationException or TransformerException is printed and
     * gives false.
     */
    public static boolean writeLastSyncedPlan(Context context, int i) {
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            PlanData planData = (PlanData) getPlans().get(i);
            String title = planData.title;
            if (title == null) {
                title = "";
            }
            // The serial is zero-padded without separators: a four-digit year, then two digits
            // each for month, day, hour, minute and second. For example, month 3 and day 9 become
            // 03 and 09, giving the 14 characters the loaders cut at fixed offsets.
            String serial = String.format("%04d", planData.serialYear) + String.format("%02d", planData.serialMonth) + String.format("%02d", planData.serialDay) + String.format("%02d", planData.serialHour) + String.format("%02d", planData.serialMinute) + String.format("%02d", planData.serialSecond);
            // Written as yyyy-MM-ddTHH:mm:ssZ, with the separators placed exactly where the
            // loaders' substring offsets skip over them.
            String updateTime = String.format("%04d", planData.updatedYear) + "-" + String.format("%02d", planData.updatedMonth) + "-" + String.format("%02d", planData.updatedDay) + "T" + String.format("%02d", planData.updatedHour) + ":" + String.format("%02d", planData.updatedMinute) + ":" + String.format("%02d", planData.updatedSecond) + "Z";
            // The start year is joined without padding while month and day are padded. The
            // loaders' substring(0, 4) therefore expects a four-digit year.
            String dateText = !planData.startDateMissing ? planData.startYear + "-" + String.format("%02d", planData.startMonth) + "-" + String.format("%02d", planData.startDay) : "";
            String startTime = !planData.startTimeMissing ? String.format("%02d", planData.startHour) + ":" + String.format("%02d", planData.startMinute) : "";
            String startTimeText = startTime;
            String endTime = !planData.endTimeMissing ? String.format("%02d", planData.endHour) + ":" + String.format("%02d", planData.endMinute) : "";
            String endTimeText = endTime;
            // Walking hours and minutes are written as a pair or both left empty. The loaders
            // treat an empty part as walking time missing, so the flag comes back unchanged.
            String walkingHours = "";
            String walkingMin = "";
            if (!planData.walkingTimeMissing) {
                walkingHours = String.valueOf(planData.walkingHours);
                walkingMin = String.valueOf(planData.walkingMinutes);
            }
            String walkingHoursString = walkingHours;
            String walkingMinString = walkingMin;
            // Every optional value becomes an empty string when its missing flag is set. This is
            // the rule the loaders reverse when they set the flag again on an empty element.
            String altitude = !planData.altitudeMissing ? String.valueOf(planData.getAltitude()) : "";
            String altitudeText = altitude;
            String startAltitude = !planData.startAltitudeMissing ? String.valueOf(planData.getStartAltitude()) : "";
            String startAltitudeText = startAltitude;
            String endAltitude = !planData.endAltitudeMissing ? String.valueOf(planData.getEndAltitude()) : "";
            String endAltitudeText = endAltitude;
            String integratedDown = "";
            if (!planData.integratedDownMissing) {
                integratedDown = String.valueOf(planData.getIntegratedDown());
                
            }
            String integratedDownText = integratedDown;
            String integratedUp = "";
            if (!planData.integratedUpMissing) {
                integratedUp = String.valueOf(planData.getIntegratedUp());
            }
            String integratedUpText = integratedUp;
            // Doubles are written with String.valueOf, such as 1234.0, which Double.parseDouble in
            // the loaders reads back to the same value.
            String horizonDistance = !planData.horizonMissing ? String.valueOf(planData.getHorizonDistance()) : "";
            String horizonDistanceText = horizonDistance;
            String latitude = "";
            String longitude = "";
            if (!planData.summitMissing) {
                latitude = String.valueOf(planData.getLatitude());
                longitude = String.valueOf(planData.getLongitude());
            }
            String latitudeText = latitude;
            String longitudeText = longitude;
            
            // Difficulty is always written as a number and never empty. This matches the loaders,
            // which parse it with no missing check.
            String difficultyLevelText = String.valueOf(planData.difficultyLevel);
            String timeZoneIndexText = !planData.timeZoneMissing ? String.valueOf(planData.timeZoneIndex) : "";
            
            String journeyNote = planData.journeyNote;
            if (journeyNote == null) {
                journeyNote = "";
            }
            String journeyNoteText = journeyNote;
            
            // Written as true or false, the two values Boolean.parseBoolean reads back as stored.
            String dstEnableText = String.valueOf(planData.dstEnable);

            Document document = documentBuilder.newDocument();
            
            // Root climb_plan with an xsi namespace attribute. The loaders only search below the
            // root for plan_data, so the root's name is not checked when reading.
            Element rootElement = document.createElement("climb_plan");
            rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            document.appendChild(rootElement);

            // One plan_data element holds every field. The loaders look each child up by tag name,
            // so the order of the children does not affect reading.
            Element planDataElement = document.createElement("plan_data");
            rootElement.appendChild(planDataElement);

            Element serialElement = document.createElement("serial");
            Node serialNode = document.createTextNode(serial);
            serialElement.appendChild(serialNode);
            planDataElement.appendChild(serialElement);

            Element updatedTimeElement = document.createElement("updated_time");
            Node updatedTimeNode = document.createTextNode(updateTime);
            updatedTimeElement.appendChild(updatedTimeNode);
            planDataElement.appendChild(updatedTimeElement);

            Element titleElement = document.createElement("title");
            Node titleNode = document.createTextNode(title);
            titleElement.appendChild(titleNode);
            planDataElement.appendChild(titleElement);

            Element createdFromElement = document.createElement("created_from");
            Node createdFromNode = document.createTextNode(planData.createdFrom);
            createdFromElement.appendChild(createdFromNode);
            planDataElement.appendChild(createdFromElement);

            Element startDateElement = document.createElement("start_date");
            Node startDateNode = document.createTextNode(dateText);
            startDateElement.appendChild(startDateNode);
            planDataElement.appendChild(startDateElement);

       
            Element startTimeElement = document.createElement("start_time");
            Node startTimeNode = document.createTextNode(startTimeText);
            startTimeElement.appendChild(startTimeNode);
            planDataElement.appendChild(startTimeElement);

            Element endTimeElement = document.createElement("end_time");
            Node endTimeNode = document.createTextNode(endTimeText);
            endTimeElement.appendChild(endTimeNode);
            planDataElement.appendChild(endTimeElement);

            Element walkingHoursElement = document.createElement("walking_time_hours");
            Node walkingHoursNode = document.createTextNode(String.valueOf(walkingHoursString));
            walkingHoursElement.appendChild(walkingHoursNode);
            planDataElement.appendChild(walkingHoursElement);

            Element walkingMinutesElement = document.createElement("walking_time_minutes");
            Node walkingMinutesNode = document.createTextNode(String.valueOf(walkingMinString));
            walkingMinutesElement.appendChild(walkingMinutesNode);
            planDataElement.appendChild(walkingMinutesElement);
            

            Element altitudeElement = document.createElement("altitude");
            Node altitudeNode = document.createTextNode(altitudeText);
            altitudeElement.appendChild(altitudeNode);
            planDataElement.appendChild(altitudeElement);
            

            Element startAltitudeElement = document.createElement("start_altitude");
            Node startAltitudeNode = document.createTextNode(startAltitudeText);
            startAltitudeElement.appendChild(startAltitudeNode);
            planDataElement.appendChild(startAltitudeElement);
            
            Element endAltitudeElement = document.createElement("end_altitude");
            Node endAltitudeNode = document.createTextNode(endAltitudeText);
            endAltitudeElement.appendChild(endAltitudeNode);
            planDataElement.appendChild(endAltitudeElement);
            
            Element integratedUpElement = document.createElement("integrated_up_altitude");
            Node integratedUpNode = document.createTextNode(integratedUpText);
            integratedUpElement.appendChild(integratedUpNode);
            planDataElement.appendChild(integratedUpElement);
            
            Element integratedDownElement = document.createElement("integrated_down_altitude");
            Node integratedDownNode = document.createTextNode(integratedDownText);
            integratedDownElement.appendChild(integratedDownNode);
            planDataElement.appendChild(integratedDownElement);

            Element horizonElement = document.createElement("horizon_distance");
            Node horizonNode = document.createTextNode(horizonDistanceText);
            horizonElement.appendChild(horizonNode);
            planDataElement.appendChild(horizonElement);

            // latitude and longitude sit inside summit_location, matching the nested lookup the
            // loaders use for those two values.
            Element summitElement = document.createElement("summit_location");
            planDataElement.appendChild(summitElement);

            Element latitudeElement = document.createElement("latitude");
            Node latitudeNode = document.createTextNode(latitudeText);
            latitudeElement.appendChild(latitudeNode);
            summitElement.appendChild(latitudeElement);

            Element longitudeElement = document.createElement("longitude");
            Node longitudeNode = document.createTextNode(longitudeText);
            longitudeElement.appendChild(longitudeNode);
            summitElement.appendChild(longitudeElement);

            Element difficultyElement = document.createElement("difficulty_level");
            Node difficultyNode = document.createTextNode(difficultyLevelText);
            difficultyElement.appendChild(difficultyNode);
            planDataElement.appendChild(difficultyElement);

            Element journeyNoteElement = document.createElement("journey_note");
            Node journeyNoteNode = document.createTextNode(journeyNoteText);
            journeyNoteElement.appendChild(journeyNoteNode);
            planDataElement.appendChild(journeyNoteElement);

            Element timeZoneElement = document.createElement("time_zone_index");
            Node timeZoneNode = document.createTextNode(timeZoneIndexText);
            timeZoneElement.appendChild(timeZoneNode);
            planDataElement.appendChild(timeZoneElement);

            Element dstElement = document.createElement("dst_enable");
            Node dstNode = document.createTextNode(dstEnableText);
            dstElement.appendChild(dstNode);
            planDataElement.appendChild(dstElement);

            // A default Transformer copies the DOM unchanged into the file stream, replacing any
            // earlier plan.xml at that path.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource domSource = new DOMSource(document);
           
            File externalFilesDirectory = getExternalFilesDirectory(context);
            transformer.transform(domSource, new StreamResult(new File(externalFilesDirectory + "/prospex_data/S830/last_synced_climb_plan/" + ("climb_plan_" + i), "plan.xml")));
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e2) {
            e2.printStackTrace();
        }

        return false;
    }


    /**
     * Builds the same XML as writeLastSyncedPlan from plan i of getPlans() and writes it to the
     * main climb_plan slot i, the file loadClimbPlans reads. Returns true after the transform and
     * false after a printed ParserConfigurationException or TransformerException.
     */
    public static boolean writeClimbPlan(Context context, int i) {
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            // An index outside the list throws IndexOutOfBoundsException, which is not one of the
            // caught types. saveClimbPlans only passes indexes below the list size.
            PlanData planData = (PlanData) getPlans().get(i);
            String title = planData.title;
            if (title == null) {
                title = "";
            }
            // Same 14-character serial layout as the last-synced writer, so files from either
            // folder load with the same offsets.
            String serial = String.format("%04d", planData.serialYear) + String.format("%02d", planData.serialMonth) + String.format("%02d", planData.serialDay) + String.format("%02d", planData.serialHour) + String.format("%02d", planData.serialMinute) + String.format("%02d", planData.serialSecond);
            String updateTime = String.format("%04d", planData.updatedYear) + "-" + String.format("%02d", planData.updatedMonth) + "-" + String.format("%02d", planData.updatedDay) + "T" + String.format("%02d", planData.updatedHour) + ":" + String.format("%02d", planData.updatedMinute) + ":" + String.format("%02d", planData.updatedSecond) + "Z";
            String dateText = !planData.startDateMissing ? planData.startYear + "-" + String.format("%02d", planData.startMonth) + "-" + String.format("%02d", planData.startDay) : "";
            String startTime = !planData.startTimeMissing ? String.format("%02d", planData.startHour) + ":" + String.format("%02d", planData.startMinute) : "";
            String startTimeText = startTime;
            String endTime = !planData.endTimeMissing ? String.format("%02d", planData.endHour) + ":" + String.format("%02d", planData.endMinute) : "";
            String endTimeText = endTime;
            String walkingHours = "";
            String walkingMin = "";
            if (!planData.walkingTimeMissing) {
                walkingHours = String.valueOf(planData.walkingHours);
                walkingMin = String.valueOf(planData.walkingMinutes);
            }
            String walkingHoursString = walkingHours;
            String walkingMinString = walkingMin;
            String altitude = !planData.altitudeMissing ? String.valueOf(planData.getAltitude()) : "";
            String altitudeText = altitude;
            String startAltitude = !planData.startAltitudeMissing ? String.valueOf(planData.getStartAltitude()) : "";
            String startAltitudeText = startAltitude;
            String endAltitude = !planData.endAltitudeMissing ? String.valueOf(planData.getEndAltitude()) : "";
            String endAltitudeText = endAltitude;
            String integratedDown = "";
            if (!planData.integratedDownMissing) {
                integratedDown = String.valueOf(planData.getIntegratedDown());
                
            }
            String integratedDownText = integratedDown;
            String integratedUp = "";
            if (!planData.integratedUpMissing) {
                integratedUp = String.valueOf(planData.getIntegratedUp());
            }
            String integratedUpText = integratedUp;
            String horizonDistance = !planData.horizonMissing ? String.valueOf(planData.getHorizonDistance()) : "";
            String horizonDistanceText = horizonDistance;
            String latitude = "";
            String longitude = "";
            if (!planData.summitMissing) {
                latitude = String.valueOf(planData.getLatitude());
                longitude = String.valueOf(planData.getLongitude());
            }
            String latitudeText = latitude;
            String longitudeText = longitude;
            
            String difficultyLevelText = String.valueOf(planData.difficultyLevel);
            String timeZoneIndexText = !planData.timeZoneMissing ? String.valueOf(planData.timeZoneIndex) : "";
            
            String journeyNote = planData.journeyNote;
            if (journeyNote == null) {
                journeyNote = "";
            }
            String journeyNoteText = journeyNote;
            
            String dstEnableText = String.valueOf(planData.dstEnable);

            Document document = documentBuilder.newDocument();
            
            Element rootElement = document.createElement("climb_plan");
            rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            document.appendChild(rootElement);

            Element planDataElement = document.createElement("plan_data");
            rootElement.appendChild(planDataElement);

            Element serialElement = document.createElement("serial");
            Node serialNode = document.createTextNode(serial);
            serialElement.appendChild(serialNode);
            planDataElement.appendChild(serialElement);

            Element updatedTimeElement = document.createElement("updated_time");
            Node updatedTimeNode = document.createTextNode(updateTime);
            updatedTimeElement.appendChild(updatedTimeNode);
            planDataElement.appendChild(updatedTimeElement);

            Element titleElement = document.createElement("title");
            Node titleNode = document.createTextNode(title);
            titleElement.appendChild(titleNode);
            planDataElement.appendChild(titleElement);

            Element createdFromElement = document.createElement("created_from");
            Node createdFromNode = document.createTextNode(planData.createdFrom);
            createdFromElement.appendChild(createdFromNode);
            planDataElement.appendChild(createdFromElement);

            Element startDateElement = document.createElement("start_date");
            Node startDateNode = document.createTextNode(dateText);
            startDateElement.appendChild(startDateNode);
            planDataElement.appendChild(startDateElement);

       
            Element startTimeElement = document.createElement("start_time");
            Node startTimeNode = document.createTextNode(startTimeText);
            startTimeElement.appendChild(startTimeNode);
            planDataElement.appendChild(startTimeElement);

            Element endTimeElement = document.createElement("end_time");
            Node endTimeNode = document.createTextNode(endTimeText);
            endTimeElement.appendChild(endTimeNode);
            planDataElement.appendChild(endTimeElement);

            Element walkingHoursElement = document.createElement("walking_time_hours");
            Node walkingHoursNode = document.createTextNode(String.valueOf(walkingHoursString));
            walkingHoursElement.appendChild(walkingHoursNode);
            planDataElement.appendChild(walkingHoursElement);

            Element walkingMinutesElement = document.createElement("walking_time_minutes");
            Node walkingMinutesNode = document.createTextNode(String.valueOf(walkingMinString));
            walkingMinutesElement.appendChild(walkingMinutesNode);
            planDataElement.appendChild(walkingMinutesElement);
            

            Element altitudeElement = document.createElement("altitude");
            Node altitudeNode = document.createTextNode(altitudeText);
            altitudeElement.appendChild(altitudeNode);
            planDataElement.appendChild(altitudeElement);
            

            Element startAltitudeElement = document.createElement("start_altitude");
            Node startAltitudeNode = document.createTextNode(startAltitudeText);
            startAltitudeElement.appendChild(startAltitudeNode);
            planDataElement.appendChild(startAltitudeElement);
            
            Element endAltitudeElement = document.createElement("end_altitude");
            Node endAltitudeNode = document.createTextNode(endAltitudeText);
            endAltitudeElement.appendChild(endAltitudeNode);
            planDataElement.appendChild(endAltitudeElement);
            
            Element integratedUpElement = document.createElement("integrated_up_altitude");
            Node integratedUpNode = document.createTextNode(integratedUpText);
            integratedUpElement.appendChild(integratedUpNode);
            planDataElement.appendChild(integratedUpElement);
            
            Element integratedDownElement = document.createElement("integrated_down_altitude");
            Node integratedDownNode = document.createTextNode(integratedDownText);
            integratedDownElement.appendChild(integratedDownNode);
            planDataElement.appendChild(integratedDownElement);

            Element horizonElement = document.createElement("horizon_distance");
            Node horizonNode = document.createTextNode(horizonDistanceText);
            horizonElement.appendChild(horizonNode);
            planDataElement.appendChild(horizonElement);

            Element summitElement = document.createElement("summit_location");
            planDataElement.appendChild(summitElement);

            Element latitudeElement = document.createElement("latitude");
            Node latitudeNode = document.createTextNode(latitudeText);
            latitudeElement.appendChild(latitudeNode);
            summitElement.appendChild(latitudeElement);

            Element longitudeElement = document.createElement("longitude");
            Node longitudeNode = document.createTextNode(longitudeText);
            longitudeElement.appendChild(longitudeNode);
            summitElement.appendChild(longitudeElement);

            Element difficultyElement = document.createElement("difficulty_level");
            Node difficultyNode = document.createTextNode(difficultyLevelText);
            difficultyElement.appendChild(difficultyNode);
            planDataElement.appendChild(difficultyElement);

            Element journeyNoteElement = document.createElement("journey_note");
            Node journeyNoteNode = document.createTextNode(journeyNoteText);
            journeyNoteElement.appendChild(journeyNoteNode);
            planDataElement.appendChild(journeyNoteElement);

            Element timeZoneElement = document.createElement("time_zone_index");
            Node timeZoneNode = document.createTextNode(timeZoneIndexText);
            timeZoneElement.appendChild(timeZoneNode);
            planDataElement.appendChild(timeZoneElement);

            Element dstElement = document.createElement("dst_enable");
            Node dstNode = document.createTextNode(dstEnableText);
            dstElement.appendChild(dstNode);
            planDataElement.appendChild(dstElement);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource domSource = new DOMSource(document);
           
            File externalFilesDirectory = getExternalFilesDirectory(context);
            // Target is climb_plan/climb_plan_<i>/plan.xml. saveClimbPlans deletes the same file
            // when a plan is flagged deleted.
            transformer.transform(domSource, new StreamResult(new File(externalFilesDirectory + "/prospex_data/S830/climb_plan/" + ("climb_plan_" + i), "plan.xml")));
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e2) {
            e2.printStackTrace();
        }

        return false;
    }

    /**
     * Without the property, or when reading it throws SecurityException, defaultValue is returned
     * without a range check. A present value must be a signed decimal long in the range minValue
     * to maxValue inclusive, or IllegalStateException is thrown. For example, "42" with range
     * 1..100 gives 42, while "abc" or "0" both throw.
     */
    public static final long getSystemLongProperty(String propertyName, long defaultValue, long minValue, long maxValue) {
        String property = null;
        try {
            property = System.getProperty(propertyName);
        } catch (SecurityException ignored) {
        }
        if (property != null) {
            if (10 > new IntRange(2, 36).getLast()) {
                throw new IllegalArgumentException("radix 10 was not in valid range " + new IntRange(2, 36));
            }
            int length = property.length();
            Long parsedValue = null;
            // An empty property leaves parsedValue null, which the check after the parse turns
            // into the unrecognized-value exception.
            if (length != 0) {
                int index = 0;
                char firstChar = property.charAt(0);
                long limit = -9223372036854775807L;
                boolean isNegative = false;
                boolean validStart = true;
                // A first character below '0' is only allowed as a sign followed by at least one
                // more character. A lone "+" or "-" is rejected. A minus sign widens the limit to
                // Long.MIN_VALUE, while an unsigned or plus value keeps the limit at
                // -Long.MAX_VALUE.
                if (firstChar < '0') {
                    if (length == 1) {
                        validStart = false;
                    } else if (firstChar == '-') {
                        limit = Long.MIN_VALUE;
                        index = 1;
                        isNegative = true;
                    } else if (firstChar == '+') {
                        index = 1;
                    } else {
                        validStart = false;
                    }
                }
                if (validStart) {
                    // digits are accumulated as a negative number so that Long.MIN_VALUE fits
                    long limitBeforeMultiply = -256204778801521550L;
                    // Example "-12": index starts at 1 and isNegative is set. The digit 1 gives 0
                    // * 10 - 1 = -1, and the digit 2 gives -10 - 2 = -12. At the end the value is
                    // kept as -12. For "+12" the same steps give -12, which is then negated to 12.
                    long result = 0;
                    while (true) {
                        if (index >= length) {
                            // A positive value is negated only at the end. Its limit is
                            // -Long.MAX_VALUE, so the negation cannot overflow.
                            parsedValue = Long.valueOf(isNegative ? result : -result);
                            break;
                        }
                        // Character.digit returns -1 for anything that is not a decimal digit.
                        // Such a character stops the parse with parsedValue still null, which
                        // leads to the unrecognized-value exception.
                        int digit = Character.digit((int) property.charAt(index), 10);
                        if (digit < 0) {
                            break;
                        }
                        // Guard before multiplying. When result first falls below the preset
                        // threshold, the threshold is recomputed once as limit / 10, and if result
                        // is still below it, multiplying by 10 would pass the limit and the parse
                        // stops as unrecognized.
                        if (result < limitBeforeMultiply) {
                            if (limitBeforeMultiply != -256204778801521550L) {
                                break;
                            }
                            limitBeforeMultiply = limit / 10;
                            if (result < limitBeforeMultiply) {
                                break;
                            }
                        }
                        long multiplied = result * 10;
                        long digitValue = digit;
                        // Checks that subtracting the digit will not go below the limit. Writing
                        // it as multiplied < limit + digit keeps the check itself from
                        // overflowing, which multiplied - digit could do.
                        if (multiplied < limit + digitValue) {
                            break;
                        }
                        result = multiplied - digitValue;
                        index++;
                    }
                }
            }
            if (parsedValue == null) {
                throw new IllegalStateException(("System property '" + propertyName + "' has unrecognized value '" + property + '\'').toString());
            }
            defaultValue = parsedValue.longValue();
            // Both ends are inclusive, so a parsed value equal to minValue or maxValue is
            // accepted.
            if (minValue > defaultValue || defaultValue > maxValue) {
                throw new IllegalStateException(("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + defaultValue + '\'').toString());
            }
        }
        return defaultValue;
    }

    /**
     * Bit 4 of defaultsMask forces the minimum to 1, and bit 8 forces the maximum to
     * Integer.MAX_VALUE. For example, a mask of 12 gives the range 1 to Integer.MAX_VALUE. Because
     * the range check caps the value at an int maximum, the cast keeps the parsed value unchanged.
     */
    public static int getSystemIntProperty(String propertyName, int defaultValue, int minValue, int maxValue, int defaultsMask) {
        return (int) getSystemLongProperty(propertyName, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static int getResourceIdFromAttr(Context context, int attr) {
        // Resolves the attribute against the platform style Animation_Activity. getResourceId
        // returns -1 when that style does not define it, and the TypedArray is recycled before
        // returning.
        TypedArray typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resourceId = typedArray.getResourceId(0, -1);
        typedArray.recycle();
        return resourceId;
    }


    /**
     * Returns the localized names of every field of plan index that fails its check, joined with
     * "/". An empty string means the plan passed. Title, ascent and descent are required, while
     * other missing values are skipped. For example, an empty title and a missing ascent give the
     * title name, a slash and the ascent name.
     */
    public static String validatePlan(Context context, int index) {
        StringBuilder errorMessage = new StringBuilder();
        Resources resources = context.getResources();

        int startHour;
        int startMinute;
        int endHour;
        int endMinute;
        int walkingHour;
        int walkingMinute;
        double altitude;
        double startAltitude;
        double endAltitude;
        double integratedUp;
        double integratedDown;
        double horizonDistance;
        double latitude;
        double longitude;
        int timeZoneIndex;

        // The title must be non-empty. A null title would throw NullPointerException here instead
        // of being reported.
        if (((PlanData) getPlans().get(index)).title.equals("")) {
            String string = resources.getString(R.string.climb_plan_title);
            errorMessage.append(string).append("/");
        }


        if (!((PlanData) getPlans().get(index)).startTimeMissing) {
            startHour = ((PlanData) getPlans().get(index)).startHour;
            startMinute = ((PlanData) getPlans().get(index)).startMinute;


            // Hours may be 0 to 24 inclusive, so 24 passes, and minutes 0 to 59. For example,
            // 24:00 is accepted while 25:00 and 10:60 are reported.
            if (startHour > 24 || startHour < 0 || startMinute > 59 || startMinute < 0) {
                String string = resources.getString(R.string.climb_plan_start_time);
                errorMessage.append(string).append("/");
            }
        }

        if (!((PlanData) getPlans().get(index)).endTimeMissing) {
            endHour = ((PlanData) getPlans().get(index)).endHour;
            endMinute = ((PlanData) getPlans().get(index)).endMinute;


            if (endHour > 24 || endHour < 0 || endMinute > 59 || endMinute < 0) {
                String string = resources.getString(R.string.climb_plan_end_time);
                errorMessage.append(string).append("/");
            }
        }

        if (!((PlanData) getPlans().get(index)).walkingTimeMissing) {
            walkingHour = ((PlanData) getPlans().get(index)).walkingHours;
            walkingMinute = ((PlanData) getPlans().get(index)).walkingMinutes;


            // Walking time uses the same limits as clock times, so a duration over 24 hours is
            // reported under the hiking time label.
            if (walkingHour > 24 || walkingHour < 0 || walkingMinute > 59 || walkingMinute < 0) {
                String string = resources.getString(R.string.hiking_time);
                errorMessage.append(string).append("/");
            }
        }
        if (!((PlanData) getPlans().get(index)).altitudeMissing) {
            altitude = ((PlanData) getPlans().get(index)).getAltitude();

            // The summit, start and end altitudes are each limited to -9999 to 9999 inclusive, and
            // each is reported under its own label.
            if (altitude > 9999 || altitude < -9999) {
                String string = resources.getString(R.string.main_db_altitude);
                errorMessage.append(string).append("/");
            }
        }

        if (!((PlanData) getPlans().get(index)).startAltitudeMissing) {
            startAltitude = ((PlanData) getPlans().get(index)).getStartAltitude();
            if (startAltitude > 9999 || startAltitude < -9999) {
                String string = resources.getString(R.string.climb_plan_start_altitude);
                errorMessage.append(string).append("/");
            }
        }

        if (!((PlanData) getPlans().get(index)).endAltitudeMissing) {
            endAltitude = ((PlanData) getPlans().get(index)).getEndAltitude();
            if (endAltitude > 9999 || endAltitude < -9999) {
                String string = resources.getString(R.string.climb_plan_end_altitude);
                errorMessage.append(string).append("/");
            }
        }

        if (!((PlanData) getPlans().get(index)).integratedUpMissing) {
            integratedUp = ((PlanData) getPlans().get(index)).getIntegratedUp();
            // Ascent must be 0 to 65000. Unlike the optional fields, a missing ascent is reported
            // under the same label, because computeClimbScore needs it.
            if (integratedUp > 65000 || integratedUp < 0) {
                String string = resources.getString(R.string.climb_plan_ascent);
                errorMessage.append(string).append("/");
            }
        } else {
            String string = resources.getString(R.string.climb_plan_ascent);
            errorMessage.append(string).append("/");
        }


        if (!((PlanData) getPlans().get(index)).integratedDownMissing) {
            integratedDown = ((PlanData) getPlans().get(index)).getIntegratedDown();
            // Descent follows the same rule as ascent: it must be present and within 0 to 65000.
            if (integratedDown > 65000 || integratedDown < 0) {
                String string = resources.getString(R.string.climb_plan_descent);
                errorMessage.append(string).append("/");
            }
        } else {
            String string = resources.getString(R.string.climb_plan_descent);
            errorMessage.append(string).append("/");
        }


        if (!((PlanData) getPlans().get(index)).horizonMissing) {
            horizonDistance = ((PlanData) getPlans().get(index)).getHorizonDistance();
            // Horizon distance is optional. When present, it must lie between 0 and 65000.
            if (horizonDistance > 65000 || horizonDistance < 0) {
                String string = resources.getString(R.string.climb_plan_horizon_distance);
                errorMessage.append(string).append("/");
            }
        }

        if (!((PlanData) getPlans().get(index)).summitMissing) {
            latitude = ((PlanData) getPlans().get(index)).getLatitude();
            longitude = ((PlanData) getPlans().get(index)).getLongitude();
            // Latitude is limited to -65 to 65 and longitude to -180 to 180. Each coordinate is
            // reported on its own, so both labels can appear together.
            if (latitude > 65 || latitude < -65) {
                String string = resources.getString(R.string.climb_plan_latitude);
                errorMessage.append(string).append("/");
            }
            if (longitude > 180 || longitude < -180) {
                String string = resources.getString(R.string.climb_plan_longitude);
                errorMessage.append(string).append("/");
            }

        }

        if (!((PlanData) getPlans().get(index)).timeZoneMissing) {
            timeZoneIndex = ((PlanData) getPlans().get(index)).timeZoneIndex;
            // The time zone index must lie between 0 and 51 inclusive when present.
            if (timeZoneIndex > 51 || timeZoneIndex < 0) {
                String string = resources.getString(R.string.time_zone_index);
                errorMessage.append(string).append("/");
            }
        }
        // Every failing check appends its label and a "/", so one trailing slash is cut off. A
        // result with no failures is returned as the empty string.
        if (!errorMessage.toString().equals("")) {
            errorMessage.setLength(errorMessage.length() - 1);
        }
        return errorMessage.toString();
    }

}
