/*
 * Static helpers for formatting durations, dates, ages and decimals, casing strings, comparing
 * versions, hashing to hex (MD5, HMAC-SHA1), decoding polylines into LatLng lists, checking
 * device, build, network and Play services state, making blocking Apache HttpClient requests, and
 * opening links or navigation fragments. ONE_DECIMAL_FORMAT is the only shared state. Each HTTP
 * method builds a request, sets 120-second connect and read timeouts, runs it on the calling
 * thread and returns the raw body stream, which readStream can drain into a String and close.
 * Apart from getDeviceName calling capitalizeWords, the methods do not call one another.
 */
package app.core2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import util.StringFormatter;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.GoogleApiAvailability;

import androidx.browser.customtabs.CustomTabsIntent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class AppUtils {
    public static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.0");

    /**
     * Splits a count of seconds into hours, minutes and seconds strings. Hours are never padded,
     * while minutes and seconds get a leading zero below 10. For 3725: hours 1, remainder 125,
     * minutes 2, seconds 5, giving ["1", "02", "05"].
     */
    public static final ArrayList<String> splitDuration(long elapsedTime) {
        int hours;
        int minutes;
        int seconds;
        hours = (int) (elapsedTime / 3600L);
        elapsedTime -= hours * 3600;
        minutes = (int) (elapsedTime / 60L);
        seconds = (int) (elapsedTime - minutes * 60);
        ArrayList<String> timeList = new ArrayList<>();
        timeList.add(String.valueOf(hours));

        if (minutes < 10) {
            timeList.add("0" + String.valueOf(minutes));
        } else {
            timeList.add(String.valueOf(minutes));
        }

        if (seconds < 10) {
            timeList.add("0" + String.valueOf(seconds));
        } else {
            timeList.add(String.valueOf(seconds));
        }

        return timeList;
    }

    public static final String capitalizeWords(String input) {
        // Retourner la chaîne d'entrée si elle est vide
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        // Convertir la chaîne en tableau de caractères
        char[] characters = input.toCharArray();

        // Utiliser StringBuilder pour une concaténation plus efficace
        StringBuilder result = new StringBuilder();

        // Starts true so the first letter of the input is capitalized, and only whitespace sets it
        // back. A leading non-letter such as '(' keeps it set, so "(abc def" becomes "(Abc Def".
        // Later letters in a word keep their case.
        boolean capitalizeNext = true;
        for (char currentChar : characters) {
            if (capitalizeNext && Character.isLetter(currentChar)) {
                // Capitalise la première lettre de chaque mot
                result.append(Character.toUpperCase(currentChar));
                capitalizeNext = false;
            } else {
                // Ajoute le caractère tel quel
                if (Character.isWhitespace(currentChar)) {
                    capitalizeNext = true;
                }
                result.append(currentChar);
            }
        }
        return result.toString();
    }

    /**
     * Compares dot-separated numeric versions part by part, treating missing parts as 0. So "1.2"
     * equals "1.2.0", and "1.10" is above "1.9" because 10 > 9. Returns -1, 0 or 1. A non-numeric
     * part throws NumberFormatException from parseInt.
     */
    @kotlin.Deprecated(message = "Réécrire avec un format xx.xx.xx.xx")
    public static final int compareVersions(String version1, String version2) {
        int index = 0;
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        for (int count = Math.max(parts1.length, parts2.length); index < count; ++index) {
            int part1;
            if (index < parts1.length) {
                part1 = Integer.parseInt(parts1[index]);
            } else {
                part1 = 0;
            }

            int part2;
            if (index < parts2.length) {
                part2 = Integer.parseInt(parts2[index]);
            } else {
                part2 = 0;
            }

            if (part1 < part2) {
                return -1;
            }

            if (part1 > part2) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Reads the stream line by line in the platform default charset, appending a newline after
     * each line. Any non-empty result therefore ends with a newline, and CRLF endings become LF.
     * The stream is closed in every case. A read error or OutOfMemoryError is logged, and the text
     * read so far is returned.
     */
    public static final String readStream(InputStream stream) {
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        StringBuilder response = new StringBuilder();

        String line;
        try {
            while ((line = in.readLine()) != null) {
                response.append(line).append("\n");
            }
        } catch (IOException | OutOfMemoryError e) {
            Log.e("UTILERROR", String.valueOf(e.getMessage()));
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e("UTILERROR", String.valueOf(e.getMessage()));
            }
        }

        return response.toString();
    }

    /**
     * Formats seconds as minutes:seconds, with hours in front only when there is at least one full
     * hour. Parts under 10 go through StringFormatter.pad with "0". For 3725 the steps give hours
     * 1, remainder 125, minutes 2, seconds 5.
     */
    public static final String formatDurationHms(int secs) {
        var hours = secs / 3600;
        var seconds = secs - hours * 3600;
        var minutes = seconds / 60;
        seconds -= minutes * 60;
        String result = "";

        if (hours > 0) {
            result += ((hours < 10) ? StringFormatter.pad(hours, "0") : hours) + ":";
        }

        result += ((minutes < 10) ? StringFormatter.pad(minutes, "0") : minutes) + ":";
        result += (seconds < 10) ? StringFormatter.pad(seconds, "0") : seconds;
        return result;
    }

    /**
     * Joins the date and the time of the instant, each in the format chosen by the context's
     * locale and 12/24-hour setting, with one space between them.
     */
    public static final String formatDateTime(Context context, long timeMillis) {
        Date d = new Date(timeMillis);
        DateFormat tp = android.text.format.DateFormat.getTimeFormat(context);
        Date dt = new Date(timeMillis);
        DateFormat dp = android.text.format.DateFormat.getDateFormat(context);
        return dp.format(dt) + " " + tp.format(d);
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, two per byte. If MD5 is
     * not available, it logs and returns null.
     */
    public static final String md5(String input) {
        String result = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();

            for (byte aByte : bytes) {
                sb.append(String.format("%02x", aByte));
            }

            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("UTILERROR", e.getMessage());
        }

        return result;
    }

    /**
     * Decodes the encoded polyline format. Each point is two zigzag-encoded deltas from the
     * previous point, in units of 0.00001 degree, read in 5-bit chunks until a chunk below 31 ends
     * the value. For "AA", 'A' gives chunk 1 and result 2, which is even, so each delta is 1 and
     * the point is (0.00001, 0.00001). For "@@", chunk 0 gives result 1, which is odd, so ~0 = -1
     * and the point is (-0.00001, -0.00001).
     */
    public static final ArrayList<LatLng> decodePolyline(String encoded) {
        int len = encoded.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        ArrayList<LatLng> points = new ArrayList<>();

        // A point starts only while at least two characters remain. A string ending inside a
        // value makes charAt throw StringIndexOutOfBoundsException.
        while (index < len && index + 1 < len) {
            int shift = 0;
            int result = 1;
            int chunk;

            // Chaque valeur est codée par blocs de 5 bits, le dernier bloc étant < 31
            do {
                chunk = encoded.charAt(index++) - 64;
                result += chunk << shift;
                shift += 5;
            } while (chunk >= 31);
            // The low bit of result carries the sign, and ~ restores a negative delta. lat and lng
            // are running sums, so each point is relative to the one before.
            lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 1;
            do {
                chunk = encoded.charAt(index++) - 64;
                result += chunk << shift;
                shift += 5;
            } while (chunk >= 31);
            lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
            // The sums stay in whole 0.00001 units and are scaled only here, so no rounding error
            // builds up from point to point.
            points.add(new LatLng(lat * 0.00001, lng * 0.00001));
        }

        return points;
    }

    /**
     * Uses the shared "0.0" pattern: one decimal, the default locale's separator and
     * DecimalFormat's default half-even rounding. So 2.25f gives "2.2" and 0.04f gives "0.0".
     */
    public static final String formatDecimal(float value) {
        String formatted = ONE_DECIMAL_FORMAT.format(value);
        return formatted;
    }

    /**
     * month is passed straight to Calendar.set, so it follows Calendar's month numbering, and
     * out-of-range values roll over leniently. The age is the year difference, less one when today
     * falls before the birthday within the year. A birthday in a later month of year Y, checked in
     * year Y+20, gives 20 - 1 = 19.
     */
    public static final int calculateAge(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar();
        var currentYear = calendar.get(1);
        var currentMonth = calendar.get(2);
        var currentDay = calendar.get(5);
        calendar.set(year, month, day);
        var age = currentYear - calendar.get(1);
        if (currentMonth < calendar.get(2) || currentMonth == calendar.get(2) && currentDay < calendar.get(5)) {
            --age;
        }

        // A birth date after today gives a negative age. It is logged through an Exception that is
        // thrown and caught here, and replaced by 30.
        if (age < 0) {
            try {
                Exception error = new Exception("Age < 0, year: " + year + ", month: " + month + ", day: " + day);
                throw error;
            } catch (Exception e) {
                Log.e("UTILERROR", e.getMessage());
                age = 30;
            }
        }

        return age;
    }

    /**
     * Uses the model alone, capitalized, when it already starts with the manufacturer name (a
     * case-sensitive check). Otherwise it uses the capitalized manufacturer, a space, and the
     * model unchanged.
     */
    public static final String getDeviceName() {
        var manufacturer = Build.MANUFACTURER;
        var model = Build.MODEL;
        String deviceName;
        if (model.startsWith(manufacturer)) {
            deviceName = capitalizeWords(model);
        } else {
            deviceName = capitalizeWords(manufacturer) + " " + model;
        }

        return deviceName;
    }

    /**
     * Returns the HMAC-SHA1 of value keyed by key, both encoded in the platform default charset,
     * as 40 lowercase hex characters. A missing algorithm or a rejected key is logged and gives an
     * empty string, since doFinal runs before any digit is added.
     */
    public static final String hmacSha1(String value, String key) {
        var hex = "";

        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            mac.init(keySpec);
            byte[] bytes = mac.doFinal(value.getBytes());

            for (int i = 0; i < bytes.length; ++i) {
                int current = bytes[i];
                var unsigned = current & 255;
                // Adding 256 forces three hex digits, the first always 1. Dropping that digit
                // leaves a zero-padded pair, so byte 0x0a gives 266, then "10a", then "0a".
                var digits = Integer.toString(unsigned + 256, 16);
                digits = digits.substring(1);
                hex = hex + digits;
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("UTILERROR", e.getMessage());
        } catch (InvalidKeyException e) {
            Log.e("UTILERROR", String.valueOf(e.getMessage()));
        }

        return hex;
    }

    /**
     * The referenced Context must still be alive, because reference.get() is used without a null
     * check. Ethernet, mobile and Wi-Fi are checked in that order, and the first connected one
     * gives true. No manager, or no connected network, gives false.
     */
    @kotlin.Deprecated(message = "Utiliser NetworkUtils.isNetworkAvailable(Context)")
    public static final boolean isNetworkAvailable(WeakReference<Context> reference) {
        ConnectivityManager connectivityManager = (ConnectivityManager) reference.get().getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            var networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }

            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }

            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Normally returns whether the app is debuggable, meaning flag value 2 is set in
     * ApplicationInfo.flags. When the default preference "reverse_dev_prod" is true, it returns
     * the opposite. A null context gives false.
     */
    public static final boolean isDevBuild(Context context) {
        boolean reversed = false;
        if (context == null) {
            return false;
        } else {
            reversed = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("reverse_dev_prod", false);
            boolean debuggable = false;
            if (reversed) {
                int flags = context.getApplicationInfo().flags;
                if ((flags & 2) != 0) {
                    debuggable = true;
                }

                return debuggable ^ true;
            } else {
                int flags = context.getApplicationInfo().flags;
                int debuggableFlag = flags & 2;
                boolean result = reversed;
                if (debuggableFlag != 0) {
                    result = true;
                }

                return result;
            }
        }
    }

    /**
     * Any other result code gives false.
     */
    public static final boolean isPlayServicesAvailable(Context context) {
        int checkAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        // 0 : disponible, 2 : mise à jour requise, 18 : mise à jour en cours
        return checkAvailability == 0 || checkAvailability == 2 || checkAvailability == 18;
    }

    /**
     * Appends pairs as a UTF-8 query string after "?", which is added even when pairs is empty;
     * headers must be non-null. A 2xx response returns its body stream, which the caller must read
     * and close. Any other status shuts down the client's connection manager and returns null; an
     * IOException is logged and also gives null.
     */
    public static final InputStream httpDelete(String strUrl, List<NameValuePair> pairs, HashMap<String, String> headers) {
        // Milliseconds, applied below as both the connect timeout and the socket read timeout.
        int timeout = 120000;
        InputStream content = null;

        try {
            String url = strUrl + "?" + URLEncodedUtils.format(pairs, "utf-8");
            HttpDelete httpDelete = new HttpDelete(url);
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                httpDelete.addHeader(entry.getKey(), entry.getValue());
            }

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse response = httpClient.execute(httpDelete);

            int statusCode = response.getStatusLine().getStatusCode();

            // Si la requête est réussie (code 2xx)
            if (statusCode >= 200 && statusCode <= 299) {
                content = response.getEntity().getContent();
            } else {
                content = null;  // Ne pas retourner le contenu en cas d'échec
                // Shutting down frees the connection when the body is not handed back. On success,
                // the open stream holds the connection until the caller closes it.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (IOException e) {
            Log.e("UTILERROR", String.valueOf(e.getMessage()));
        }

        return content;
    }

    /**
     * Sends a GET with pairs as a UTF-8 query string after "?" plus the given headers, blocking up
     * to 120 seconds to connect and per read. An IOException is logged and gives null.
     */
    public static final InputStream httpGet(String strUrl, List<NameValuePair> pairs, HashMap<String, String> headers) {
        int timeout = 120000;
        InputStream content = null;

        try {
            HttpGet httpGet = new HttpGet(strUrl + "?" + URLEncodedUtils.format(pairs, "utf-8"));
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                httpGet.addHeader(entry.getKey(), entry.getValue());
                String key = entry.getKey();
                String value = entry.getValue();
            }

            Iterator<NameValuePair> paramsIterator = pairs.iterator();

            while(paramsIterator.hasNext()) {
                NameValuePair nvp = paramsIterator.next();
                String name = nvp.getName();
                String value = nvp.getValue();
            }
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse response = httpClient.execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode >= 200 && statusCode <= 9999) {
                content = response.getEntity().getContent();
            } else {
                content = null;  // Ne pas retourner le contenu en cas d'échec
            }
        } catch (IOException e) {
            Log.e("APIURLCONNECT", String.valueOf(e.getMessage()));
        }

        return content;
    }

    /**
     * Sends a non-empty body as is, else pairs as a UTF-8 form body; pairs and headers must be
     * non-null. A 2xx response returns its body stream. Any other status or an IOException gives null.
     */
    public static final InputStream httpPost(String strUrl, List<NameValuePair> pairs, HashMap<String, String> headers, String body) {
        int timeout = 120000;
        InputStream content = null;

        try {
            pairs.size();
            headers.size();

            // Préparation de la requête
            HttpPost httpPost = new HttpPost(strUrl);
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                httpPost.addHeader(entry.getKey(), entry.getValue());

                String key = entry.getKey();
                String value = entry.getValue();
            }

            // Exactly one of this branch and the form-entity branch below runs, depending on
            // whether body is null or empty.
            if (body != null && !body.isEmpty()) {
                // StringEntity(String) encodes body in ISO-8859-1 and labels the entity
                // text/plain.
                StringEntity stringEntity = new StringEntity(body);
                httpPost.setEntity(stringEntity);

            }

            // Paramètres de la requête
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);
            HttpClient httpClient = new DefaultHttpClient(httpParams);

            // Sans corps, le formulaire encodé à partir de 'pairs' sert d'entité
            if (body == null || body.isEmpty()) {
                httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            }

            // Exécution de la requête HTTP POST
            HttpResponse response = httpClient.execute(httpPost);

            Objects.toString(response.getStatusLine());

            int statusCode = response.getStatusLine().getStatusCode();

            // Si la requête est réussie (code 2xx)
            if (statusCode >= 200 && statusCode <= 299) {
                content = response.getEntity().getContent();
            } else {
                content = null;  // Ne pas retourner le contenu en cas d'échec
                // As in httpDelete, the connection is released here only when no stream is
                // returned to the caller.
                httpClient.getConnectionManager().shutdown();
            }

        } catch (IOException e) {
            // Log de l'exception pour mieux comprendre le problème
            Log.e("APIURLCONNECT", String.valueOf(e.getMessage()));
        }

        return content;
    }

    /**
     * Opens uri in a Custom Tab built here. Failures while building or starting, such as no app
     * able to show the link, are logged and swallowed, so no Exception reaches the caller.
     */
    public static final void openUri(Context context, String uri) {
        CustomTabsIntent browserIntent;
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setColorScheme(1);
            browserIntent = builder.build();
        } catch (Exception e) {
            Log.e("UTILERROR", String.valueOf(e.getMessage()));
            return;
        }

        Intent intent = browserIntent.intent;

        try {
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent, null);
        } catch (Exception e) {
            Log.e("UTILERROR", String.valueOf(e.getMessage()));
        }

    }

    /** The tag of the navigation host fragment of the bottom bar's tab at {@code index}. */
    public static String getFragmentTag(int index) {
        return "bottomNavigation#" + index;
    }

    /**
     * The navigation host fragment under {@code fragmentTag}, or, when the manager holds none, a new one
     * for {@code navGraphId} added to {@code containerId} under that tag.
     */
    public static NavHostFragment obtainNavHostFragment(FragmentManager fragmentManager, String fragmentTag,
                                                        int navGraphId, int containerId) {
        NavHostFragment existingFragment = (NavHostFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (existingFragment != null) {
            return existingFragment;
        }
        NavHostFragment navHostFragment = NavHostFragment.create(navGraphId);
        fragmentManager.beginTransaction()
                .add(containerId, navHostFragment, fragmentTag)
                .commitNow();
        return navHostFragment;
    }

    /**
     * Empty marker type; ListenerAdapter implements it.
     */
    public interface Marker {
    }
}
