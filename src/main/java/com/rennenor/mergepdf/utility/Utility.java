/*
 * Static helpers shared by the screens: finding files and describing them for display,
 * connectivity and existence checks, and one static counter that limits interstitial ad requests
 * across all callers.
 */
package com.rennenor.mergepdf.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rennenor.mergepdf.model.MultiFilesModel;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class Utility {

    /**
     * Shared by every caller of interstitialAdShow, whatever its everyCalls, and reset to 0 each
     * time an ad is requested.
     */
    private static int interstitialCalls;

    public static void ToastMassage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds every file under dir and its sub-folders whose extension matches, in any case, unticked.
     */
    public static void loadFileListMulti(File dir, ArrayList<MultiFilesModel> files, String extension) {
        // null when dir is not a folder or cannot be read, which quietly ends that branch.
        File[] children = dir.listFiles();
        if (children == null)
            return;
        // Sorting gives a stable order, and sub-folders are searched where they fall in it. On a
        // case-sensitive path order, storage holding a.pdf, B.PDF and docs/c.pdf yields B.PDF,
        // a.pdf, then c.pdf.
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory())
                loadFileListMulti(child, files, extension);
            else if (getFileExtension(child).equalsIgnoreCase(extension))
                files.add(new MultiFilesModel(child));
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /** Whether every path of the "&&&&&"-joined list exists. */
    public static boolean checkExistFiles(String joinedPaths) {
        // The separator has no regex metacharacters, so split cuts at each literal run of five
        // ampersands. The first missing path ends the check with false.
        for (String path : joinedPaths.split("&&&&&")) {
            if (!new File(path).exists())
                return false;
        }
        return true;
    }

    /** The file's size for reading, such as "1.2 MB". */
    public static String getFileSize(File file) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = file.length();
        int unit = 0;
        // Divides until the size is below 1024 or the unit is GB. For example, 1258291 bytes
        // becomes 1228.8 KB, then 1.2 MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Keeps at most one decimal, using the default locale's separator, so 1024 bytes shows as
        // "1 KB".
        return new DecimalFormat("#.#").format(size) + " " + units[unit];
    }

    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Returns the text after the last dot, so "archive.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String lastModified(File file) {
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }

    /**
     * Asks for an interstitial ad on every everyCalls-th call and shows it once it has loaded.
     */
    public static void interstitialAdShow(Activity activity, int everyCalls) {
        // With everyCalls 3, the first two calls only count, and the third resets the counter and
        // requests an ad. An everyCalls of 1 or less requests an ad on every call.
        if (++interstitialCalls < everyCalls)
            return;
        interstitialCalls = 0;
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // The ad is shown from the load callback, so nothing is shown if loading fails.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
