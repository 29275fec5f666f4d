/*
 * Gathers several helpers: constructors that set a version code, menu callbacks that handle
 * nothing, a package signature lookup, a check against the known certificate list, removal of
 * emoji spans around a cursor, and selection of a dynamite module version. isGoogleSigned compares
 * a package's single signing certificate with each KnownCertificates entry through
 * CertData.equals. deleteSpansInSelection widens a delete range around a collapsed selection until
 * it covers whole emoji spans, then deletes it in one batch edit. loadModuleVersion decides under
 * a class lock whether a remote loader is usable and caches that decision, gets a remote version
 * from the loader or from a direct query, and falls back to a bundled descriptor's version.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.Selection;

import androidx.emoji2.text.EmojiSpan;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.material.snackbar.BaseTransientBottomBar$Behavior;

import input.TextConnection;
import menu.MenuCallback;
import menu.MenuModel;

import java.lang.reflect.Field;

public class ModuleHelper implements MenuCallback {
    public static ModuleHelper sFallbackInstance;
    public static ModuleHelper sInstance;
    public int version;

    /**
     * The second argument is ignored; only the version is stored.
     */
    public ModuleHelper(int version, Object unused) {
        this.version = version;
    }

    public ModuleHelper(int version, boolean unused) {
        this.version = version;
    }

    /**
     * Starts at version 0; the application context is fetched but not kept.
     */
    public ModuleHelper(Context ctx) {
        this.version = 0;
        ctx.getApplicationContext();
    }

    public ModuleHelper(int version) {
        this.version = version;
        switch (version) {
            case 12:
                this.version = 12;
                return;
            default:
                new androidx.collection.ArrayMap();
                new androidx.collection.ArraySet();
                return;
        }
    }

    public ModuleHelper(BaseTransientBottomBar$Behavior behavior) {
        this.version = 23;
        // Each value is clamped into 0 to 1 by taking max with 0 and then min with 1, so 0.1 and
        // 0.6 pass through unchanged.
        behavior.d = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        behavior.e = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        behavior.c = 0;
    }

    @Override // menu.MenuCallback
    public boolean onOpenSubMenu(MenuModel subMenu) {
        return false;
    }

    @Override // menu.MenuCallback
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
    }

    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array; a package
        // that is not installed throws NameNotFoundException.
        return pm.getPackageInfo(packageName, 64).signatures;
    }

    public boolean isSensitive(CharSequence text) {
        return false;
    }

    /**
     * Returns true only when the package has exactly one signature and its certificate equals a
     * known entry; null info, null signatures or several signers all give false.
     */
    public static boolean isGoogleSigned(PackageInfo pkgInfo) {
        if (pkgInfo != null && pkgInfo.signatures != null) {
            CertData[] certList = KnownCertificates.KNOWN_CERTIFICATES;
            Signature[] signatures = pkgInfo.signatures;
            CertInfo certInfo = null;
            if (signatures != null && signatures.length == 1) {
                // With zero signatures or more than one, certInfo stays null and no match is
                // attempted.
                certInfo = new CertInfo(pkgInfo.signatures[0].toByteArray());
            }
            CertData matched = null;
            if (certInfo != null) {
                int i = 0;
                while (true) {
                    if (i < certList.length) {
                        // The known entry is the receiver, so CertData.equals does the comparison,
                        // and the loop stops at the first match.
                        if (certList[i].equals(certInfo)) {
                            matched = certList[i];
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            if (matched != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false unless the text exists, both counts are non-negative and the selection is a
     * collapsed cursor. With checkIndividualSpans, before and after count code points; otherwise
     * they count chars clamped to the text bounds. It returns true only when at least one
     * EmojiSpan overlaps the range, after deleting that range widened to cover every such span.
     */
    public static boolean deleteSpansInSelection(TextConnection ic, Editable txt, int before, int after, boolean checkIndividualSpans) {
        int deletionStart;
        int inputConnectionSelectionStart;
        int deletionEnd;
        // The assignments inside the condition capture both selection ends, and a selection with
        // length, such as 3 to 5, fails the equality test.
        if (txt == null || before < 0 || after < 0 || (inputConnectionSelectionStart = Selection.getSelectionStart(txt)) == -1 || (deletionEnd = Selection.getSelectionEnd(txt)) == -1 || inputConnectionSelectionStart != deletionEnd) {
            return false;
        }
        boolean deletedSpans = false;
        if (checkIndividualSpans) {
            // walk back by code points; a broken surrogate pair makes the range invalid
            int codePointBeforeDeletion = inputConnectionSelectionStart;
            int charsToDelete = Math.max(before, 0);
            int textLength = txt.length();
            int validDeletionStart = -1;
            if (codePointBeforeDeletion >= 0 && textLength >= codePointBeforeDeletion && charsToDelete >= 0) {
                boolean lastMessedWithSurrogate = false;
                while (true) {
                    // Each whole code point consumed lowers the count, and when the count reaches
                    // zero the start is fixed at the current index.
                    if (charsToDelete == 0) {
                        validDeletionStart = codePointBeforeDeletion;
                        break;
                    }
                    codePointBeforeDeletion--;
                    if (codePointBeforeDeletion < 0) {
                        // Running off the front of the text is accepted unless a low surrogate is
                        // still waiting for its high half; in that case the start stays -1.
                        if (!lastMessedWithSurrogate) {
                            validDeletionStart = 0;
                        }
                        break;
                    }
                    char charAt = txt.charAt(codePointBeforeDeletion);
                    // A pending low surrogate must be preceded by a high one; for example, with
                    // before 1 and a surrogate pair just before the cursor, the low half sets the
                    // flag and the high half then uses up the count, so the start moves back two
                    // chars.
                    if (lastMessedWithSurrogate) {
                        if (!Character.isHighSurrogate(charAt)) {
                            break;
                        }
                        charsToDelete--;
                        lastMessedWithSurrogate = false;
                    } else if (!Character.isSurrogate(charAt)) {
                        charsToDelete--;
                    } else if (Character.isHighSurrogate(charAt)) {
                        break;
                    } else {
                        lastMessedWithSurrogate = true;
                    }
                }
            }
            // walk forward by code points in the same way
            int codePointAfterDeletion = inputConnectionSelectionStart;
            int charsToDelete2 = Math.max(after, 0);
            int textLength2 = txt.length();
            deletionEnd = -1;
            if (codePointAfterDeletion >= 0 && textLength2 >= codePointAfterDeletion && charsToDelete2 >= 0) {
                boolean lastMessedWithSurrogate2 = false;
                while (true) {
                    if (charsToDelete2 == 0) {
                        deletionEnd = codePointAfterDeletion;
                        break;
                    }
                    // Reaching the end of the text is accepted unless a high surrogate is still
                    // missing its low half.
                    if (codePointAfterDeletion >= textLength2) {
                        if (!lastMessedWithSurrogate2) {
                            deletionEnd = codePointAfterDeletion;
                        }
                        break;
                    }
                    char charAt2 = txt.charAt(codePointAfterDeletion);
                    if (lastMessedWithSurrogate2) {
                        if (!Character.isLowSurrogate(charAt2)) {
                            break;
                        }
                        charsToDelete2--;
                        codePointAfterDeletion++;
                        lastMessedWithSurrogate2 = false;
                    } else if (!Character.isSurrogate(charAt2)) {
                        charsToDelete2--;
                        codePointAfterDeletion++;
                    } else if (Character.isLowSurrogate(charAt2)) {
                        break;
                    } else {
                        codePointAfterDeletion++;
                        lastMessedWithSurrogate2 = true;
                    }
                }
            }
            // If either walk fails, nothing is deleted and false is returned.
            if (validDeletionStart == -1 || deletionEnd == -1) {
                return deletedSpans;
            }
            deletionStart = validDeletionStart;
        } else {
            // Plain char arithmetic: a cursor at 5 with before 10 and after 2 on 6-char text gives
            // the range 0 to 6.
            deletionStart = Math.max(inputConnectionSelectionStart - before, 0);
            deletionEnd = Math.min(deletionEnd + after, txt.length());
        }
        // Only EmojiSpans inside the computed range count; if there are none, the text is
        // untouched and the result is false.
        EmojiSpan[] spans = txt.getSpans(deletionStart, deletionEnd, EmojiSpan.class);
        if (spans != null && spans.length > 0) {
            EmojiSpan[] emojiSpans = spans;
            int length = emojiSpans.length;
            int i = 0;
            while (i < length) {
                EmojiSpan span = emojiSpans[i];
                int spanStart = txt.getSpanStart(span);
                int spanEnd = txt.getSpanEnd(span);
                // The range grows to the union of itself and every overlapping span, so a span
                // from 2 to 6 widens a range of 4 to 5 to 2 to 6 and the whole emoji is deleted,
                // not part of it.
                deletionStart = Math.min(spanStart, deletionStart);
                deletionEnd = Math.max(spanEnd, deletionEnd);
                i++;
            }
            // Clamping keeps the delete between 0 and the current length.
            int deletionStart2 = Math.max(deletionStart, 0);
            int deletionEnd2 = Math.min(deletionEnd, txt.length());
            // The batch edit makes the connection see the delete as one change.
            ic.beginBatchEdit();
            txt.delete(deletionStart2, deletionEnd2);
            ic.endBatchEdit();
            deletedSpans = true;
        }
        return deletedSpans;
    }

    /**
     * Returns a VersionSelection holding the remote version and, when that is 0, the local
     * descriptor version. Selection is set to 1 for remote or -1 for local, and this method does
     * not set it when both versions are 0.
     */
    public policy.VersionSelection loadModuleVersion(Context context, ModuleHelper module, String dynamiteId) {
        int selected;
        policy.VersionSelection result = new policy.VersionSelection(1);
        // leaving this block early keeps the version reported while installing the loader
        query: {
            try {
                Boolean loaderAvailable;
                // The loader decision is cached in DynamiteLoader.loaderAvailable and made under
                // this class lock, so concurrent callers settle it once and later calls go
                // straight to the query.
                synchronized (dynamite.DynamiteLoader.class) {
                    loaderAvailable = dynamite.DynamiteLoader.loaderAvailable;
                    if (loaderAvailable == null) {
                        try {
                            Class<?> loaderClass = context.getApplicationContext().getClassLoader()
                                    .loadClass(DynamiteModule.DynamiteLoaderClassLoader.class.getName());
                            Field classLoaderField = loaderClass.getDeclaredField("sClassLoader");
                            synchronized (loaderClass) {
                                ClassLoader loader = (ClassLoader) classLoaderField.get(null);
                                if (loader != null) {
                                    // The system class loader is the marker stored by the failure
                                    // branches below, so finding it means the loader is
                                    // unavailable.
                                    if (loader == ClassLoader.getSystemClassLoader()) {
                                        loaderAvailable = Boolean.FALSE;
                                    } else {
                                        try {
                                            // Any other stored loader is attached; failures to
                                            // attach it are ignored and the loader still counts as
                                            // available.
                                            dynamite.DynamiteLoader.attachLoader(loader);
                                        } catch (dynamite.LoadingException ignored) {
                                        }
                                        loaderAvailable = Boolean.TRUE;
                                    }
                                } else if (!"com.google.android.gms"
                                        .equals(context.getApplicationContext().getPackageName())) {
                                    // With no stored loader, in an app other than the Play
                                    // services package, the version is queried first; if that sets
                                    // a module path, a ModuleClassLoader over that path is
                                    // attached, stored in the field and marked available.
                                    try {
                                        selected = dynamite.DynamiteLoader.queryVersionWithLoader(context, dynamiteId, true);
                                        String modulePath = dynamite.DynamiteLoader.modulePath;
                                        if (modulePath != null && !modulePath.isEmpty()) {
                                            String loaderPath = dynamite.DynamiteLoader.modulePath;
                                            ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
                                            dynamite.ModuleClassLoader moduleLoader = new dynamite.ModuleClassLoader(systemClassLoader, loaderPath);
                                            dynamite.DynamiteLoader.attachLoader(moduleLoader);
                                            classLoaderField.set(null, moduleLoader);
                                            dynamite.DynamiteLoader.loaderAvailable = Boolean.TRUE;
                                        }
                                        // This exit also skips the write of loaderAvailable at the
                                        // end of the lock block, so with an empty module path the
                                        // cached value stays null and the decision is made again
                                        // on the next call.
                                        break query;
                                    } catch (dynamite.LoadingException e) {
                                        // After a failed query, the system loader is stored as the
                                        // unavailable marker.
                                        classLoaderField.set(null, ClassLoader.getSystemClassLoader());
                                        loaderAvailable = Boolean.FALSE;
                                    }
                                } else {
                                    // Inside the Play services package itself, no remote loader is
                                    // installed and the direct query is used instead.
                                    classLoaderField.set(null, ClassLoader.getSystemClassLoader());
                                    loaderAvailable = Boolean.FALSE;
                                }
                            }
                        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                            new StringBuilder(String.valueOf(e).length() + 30);
                            // Reflection failures mark the loader unavailable.
                            loaderAvailable = Boolean.FALSE;
                        }
                        dynamite.DynamiteLoader.loaderAvailable = loaderAvailable;
                    }
                }
                if (loaderAvailable) {
                    try {
                        selected = dynamite.DynamiteLoader.queryVersionWithLoader(context, dynamiteId, true);
                    } catch (dynamite.LoadingException e) {
                        String message = String.valueOf(e.getMessage());
                        if (message.length() != 0) {
                            "Failed to retrieve remote module version: ".concat(message);
                        }
                        // A failed loader query reports version 0, which sends control to the
                        // local descriptor check.
                        selected = 0;
                    }
                } else {
                    selected = dynamite.DynamiteLoader.queryVersionDirectly(context, dynamiteId, true);
                }
            } catch (Throwable e) {
                try {
                    // Any failure runs the load-failure handler, swallows that handler's own
                    // exceptions, and rethrows the original throwable.
                    common.LoadFailureHandler.handle(context);
                } catch (Exception ignored) {
                }
                throw e;
            }
        }
        result.remoteVersion = selected;
        // A nonzero remote version wins outright: for example, remote 5 gives selection 1, and the
        // local descriptor is never loaded.
        if (result.remoteVersion != 0) {
            result.selection = 1;
        } else {
            int localVersion = 0;
            try {
                // The capacity 61 covers the fixed prefix of 44 chars plus the suffix of 17.
                Class<?> moduleDescriptorClass = context.getApplicationContext().getClassLoader().loadClass(new StringBuilder(dynamiteId.length() + 61).append("com.google.android.gms.dynamite.descriptors.").append(dynamiteId).append(".ModuleDescriptor").toString());
                Field MODULE_ID = moduleDescriptorClass.getDeclaredField("MODULE_ID");
                Field MODULE_VERSION = moduleDescriptorClass.getDeclaredField("MODULE_VERSION");
                // MODULE_VERSION is read only if the descriptor's MODULE_ID equals the requested
                // id; on a mismatch, localVersion stays 0.
                if (!MODULE_ID.get(null).equals(dynamiteId)) {
                    new StringBuilder(String.valueOf(MODULE_ID.get(null)).length() + 51 + dynamiteId.length());
                } else {
                    localVersion = MODULE_VERSION.getInt(null);
                }
            } catch (ClassNotFoundException e) {
                new StringBuilder(dynamiteId.length() + 45);
            } catch (Exception e) {
                String message = String.valueOf(e.getMessage());
                if (message.length() != 0) {
                    "Failed to load module descriptor class: ".concat(message);
                }
            }
            // localVersion is 0 when the descriptor is missing, mismatched or unreadable.
            result.localVersion = localVersion;
            // Selection -1 picks the local version; when that version is also 0, selection keeps
            // whatever value the constructor gave it.
            if (localVersion != 0) {
                result.selection = -1;
            }
        }
        return result;
    }
}
