/*
 * Holds the app's shared state in static fields and talks to one HTTP backend through a binary
 * POST protocol. Each network method opens a connection to one endpoint and writes the device
 * block from writeInfo, then the endpoint's own parameters, with DataOutputStream. It then
 * requires HTTP 200 and reads a count-prefixed list of records with DataInputStream. The populate
 * methods replace the static list and map pairs and take their inputs from the selected-id,
 * search-text and coordinate fields, so those must be set first; the get methods take parameters
 * and return fresh lists without touching shared state. The alert builders work with alertShown so
 * that a non-main thread's message loop ends when the user dismisses the dialog.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Store {

	private static final String BASE_URL = "https://places-api.example";
	public static final int IKSV_EVENTS_CATEGORY_ID = 55;

	/**
	 * Each list and map pair holds the same objects: the list in the order the server sent them,
	 * the map keyed by id for lookups through the selected id fields. Both stay null until the
	 * matching populate method gets a 200 response. A duplicate id keeps both entries in the list
	 * but only the last one in the map.
	 */
	public static HashMap<Integer, Category> categoryMap;
	public static ArrayList<Category> categoryList;
	public static HashMap<Integer, City> cityMap;
	public static ArrayList<City> cityList;
	public static HashMap<Integer, Town> townMap;
	public static ArrayList<Town> townList;
	/**
	 * Written by populatePlaces, both search populate methods and both around populate methods, so
	 * these hold only the result of whichever of them ran last.
	 */
	public static HashMap<Integer, Place> placeMap;
	public static ArrayList<Place> placeList;
	public static HashMap<Integer, Event> eventMap;
	public static ArrayList<Event> eventList;
	/**
	 * Only writeInfo reads this flag: when false, it sends 0 and 0 in the device block. The around
	 * and search-around methods send latitude and longitude as they are, whatever this flag says.
	 */
	public static boolean locationAvailable;
	public static int latitude;
	public static int longitude;
	public static int currentWay = 0;
	/**
	 * Boxed ids; the populate methods unbox them through writeInt, so a null here throws
	 * NullPointerException before the request body is finished.
	 */
	public static Integer selectedCategoryId;
	public static Integer selectedCityId;
	public static Integer selectedTownId;
	public static Integer selectedPlaceId;
	public static Integer selectedEventId;
	public static String[] result;
	/**
	 * Read by populateSearchPlaces and populateSearchPlacesAround; writeUTF throws on null and on
	 * text whose modified UTF-8 form is longer than 65535 bytes.
	 */
	public static String searchText;
	public static List<Place> mapsPlaces;
	public static boolean mapsShowMyLocation;
	/** Set on a thread that shows an error or info alert; a BaseProgress thread then loops for it. */
	static final ThreadLocal<Boolean> alertShown = new ThreadLocal<Boolean>();

	/**
	 * Builds, but does not show, a modal error dialog whose only button finishes the given
	 * activity. Unlike the other two builders, it neither sets alertShown nor quits any Looper.
	 */
	public static AlertDialog giveMeAlertForFinishingActivity(final Activity activity,
			int messageId) {
		return new AlertDialog.Builder(activity).setTitle(R.string.error)
				.setMessage(messageId).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
				.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.finish();
					}
				})
				.create();
	}
	
	/**
	 * Marks alertShown on the calling thread before building, so that thread can tell it must keep
	 * looping until the dialog is dismissed. Because the dialog can't be cancelled by back or
	 * outside taps, the OK button is the only way out.
	 */
	public static AlertDialog giveMeErrorAlert(final Activity activity,
			int messageId) {
		alertShown.set(true);
		return new AlertDialog.Builder(activity).setTitle(R.string.error)
				.setMessage(messageId).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
				.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Ends the loop of the BaseProgress thread that showed it.
						if (Looper.myLooper() != Looper.getMainLooper())
							Looper.myLooper().quitSafely();
					}
				})
				.create();
	}

	/**
	 * Works like giveMeErrorAlert, with the info title and icon instead of the error ones.
	 */
	public static AlertDialog giveMeInfoAlert(final Activity activity,
			int messageId) {
		alertShown.set(true);
		return new AlertDialog.Builder(activity).setTitle(R.string.info)
				.setMessage(messageId).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
				.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Ends the loop of the BaseProgress thread that showed it.
						if (Looper.myLooper() != Looper.getMainLooper())
							Looper.myLooper().quitSafely();
					}
				})
				.create();
	}
	
	/**
	 * Writes the device block that starts every request body. The server reads these fields by
	 * position, so their order and types are the wire format shared by every endpoint below, and
	 * any change must be matched on the server. writeUTF throws NullPointerException on null,
	 * which is why each telephony string falls back to an empty one.
	 */
	public static void writeInfo(Context context, DataOutputStream dos) throws IOException {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cell = telephony.getCellLocation();
        // Only GSM-type locations carry lac and cid; any other type, or a null result, yields -1
        // for both.
        GsmCellLocation location = cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;
        
        // These telephony getters throw SecurityException when the app lacks the phone permission
        // they need, and that exception escapes from every network method that calls writeInfo.
        String imei = telephony.getDeviceId();
        String imsi = telephony.getSubscriberId();
        String msisdn = telephony.getLine1Number();
        String mccmnc = telephony.getNetworkOperator();
        int lac = location != null ? location.getLac() : -1;
        int cid = location != null ? location.getCid() : -1;
        
        // device info block version
        dos.writeInt(2);
        dos.writeUTF(imei != null ? imei : "");
        dos.writeUTF(imsi != null ? imsi : "");
        dos.writeUTF(msisdn != null ? msisdn : "");
        dos.writeUTF(mccmnc != null ? mccmnc : "");
        dos.writeInt(lac);
        dos.writeInt(cid);
        // When locationAvailable is false, zeros are sent even if latitude and longitude still
        // hold earlier values.
        dos.writeInt(locationAvailable ? latitude : 0);
        dos.writeInt(locationAvailable ? longitude : 0);
        // The block ends with the OS API level and five Build strings; each caller appends its own
        // parameters right after this.
        dos.writeInt(android.os.Build.VERSION.SDK_INT);
        dos.writeUTF(android.os.Build.DISPLAY);
        dos.writeUTF(android.os.Build.FINGERPRINT);
        dos.writeUTF(android.os.Build.MANUFACTURER);
        dos.writeUTF(android.os.Build.MODEL);
        dos.writeUTF(android.os.Build.PRODUCT);
	}

	/**
	 * Each getter returns null when its selected id is null or not among the loaded ids. It throws
	 * NullPointerException if its populate method has not yet succeeded, since the map is then
	 * still null.
	 */
	public static Category getSelectedCategory() {
		return categoryMap.get(selectedCategoryId);
	}

	public static City getSelectedCity() {
		return cityMap.get(selectedCityId);
	}

	public static Town getSelectedTown() {
		return townMap.get(selectedTownId);
	}

	public static Place getSelectedPlace() {
		return placeMap.get(selectedPlaceId);
	}
	
	/**
	 * The request body is the device block, the platform string "android" and the app's
	 * versionCode as decimal text: for example, versionCode 12 is sent as writeUTF("12"). The
	 * response is two UTF strings, returned in that order as message and update URL.
	 */
	public static String[] getAlert(Context context) throws Exception {
		
		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/Alert");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeUTF("android");
			dos.writeUTF(String.valueOf(context.getPackageManager().getPackageInfo("com.renbefen.etrafimdanevar", 0).versionCode));
			
			// getResponseCode completes the request and blocks for the status, so every parameter
			// has to be written before this call.
			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			// Any status other than 200, including other 2xx codes such as 204, becomes a plain
			// Exception carrying the code in its message.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			DataInputStream dis = new DataInputStream(conn.getInputStream());
			
			String message = dis.readUTF();
			String updateurl = dis.readUTF();
			return new String[] {message, updateurl};
		} finally {
			// Failures from disconnect are swallowed, so they can never replace an exception
			// already thrown in the try block or a value being returned.
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}
		
	}

	/**
	 * Sends the fixed string "tr" after the device block. The response is an int count followed,
	 * for each category, by an int id, a UTF name, an int icon length and that many icon bytes.
	 */
	public static void populateCategories(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/BBGetCategories");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeUTF("tr");

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			// The new collections are assigned only after a 200 status, so a bad status leaves the
			// earlier lists in place. A read error midway through the loop, though, leaves the
			// fields holding the partly filled new ones.
			categoryList = new ArrayList<Category>();
			categoryMap = new HashMap<Integer, Category>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			// A count of zero or less skips the loop and leaves both collections empty rather than
			// null.
			int numberOfCategories = dis.readInt();
			Log.d("", "numberOfCategories=" + String.valueOf(numberOfCategories));
			for (int i = 0; i < numberOfCategories; i++) {
				Category category = new Category();
				category.id = dis.readInt();
				Log.d("", "categoryId=" + String.valueOf(category.id));
				category.name = dis.readUTF();
				Log.d("", "categoryName=" + category.name);
				int categoryIconLength = dis.readInt();
				Log.d("", "categoryIconLength=" + categoryIconLength);
				// A negative length throws NegativeArraySizeException. readFully blocks until the
				// whole icon has arrived and throws EOFException if the stream ends first, so one
				// cut-off icon aborts the whole load.
				byte[] data = new byte[categoryIconLength];
				dis.readFully(data);
				category.setIcon(data);
				categoryList.add(category);
				categoryMap.put(category.id, category);
			}

		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Uses the same record layout as categories, id, name, icon length and icon bytes, but sends
	 * no parameter after the device block.
	 */
	public static void populateCities(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetCities");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			cityList = new ArrayList<City>();
			cityMap = new HashMap<Integer, City>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfCities = dis.readInt();
			Log.d("", "numberOfCities=" + String.valueOf(numberOfCities));
			for (int i = 0; i < numberOfCities; i++) {
				City city = new City();
				city.id = dis.readInt();
				Log.d("", "cityId=" + String.valueOf(city.id));
				city.name = dis.readUTF();
				Log.d("", "cityName=" + city.name);
				int cityIconLength = dis.readInt();
				Log.d("", "cityIconLength=" + cityIconLength);
				byte[] data = new byte[cityIconLength];
				dis.readFully(data);
				city.setIcon(data);
				cityList.add(city);
				cityMap.put(city.id, city);
			}

		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Sends selectedCityId after the device block; town records carry only an int id and a UTF
	 * name, with no icon.
	 */
	public static void populateTowns(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetTowns");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			// A null selectedCityId throws NullPointerException here, after the device block has
			// already been written.
			dos.writeInt(selectedCityId);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			townList = new ArrayList<Town>();
			townMap = new HashMap<Integer, Town>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfTowns = dis.readInt();
			Log.d("", "numberOfTowns=" + String.valueOf(numberOfTowns));
			for (int i = 0; i < numberOfTowns; i++) {
				Town town = new Town();
				town.id = dis.readInt();
				Log.d("", "townId=" + String.valueOf(town.id));
				town.name = dis.readUTF();
				Log.d("", "townName=" + town.name);
				townList.add(town);
				townMap.put(town.id, town);
			}

		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Sends selectedCategoryId and then selectedTownId; the server reads them by position, so
	 * swapping these writes would silently query the wrong place.
	 */
	public static void populatePlaces(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetPlaces");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeInt(selectedCategoryId);

			dos.writeInt(selectedTownId);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			placeList = new ArrayList<Place>();
			placeMap = new HashMap<Integer, Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();

				// Place.read has to consume exactly one record, because this endpoint sends
				// nothing after it. The search and around endpoints append extra fields that their
				// loops read right after Place.read.
				place.read(dis);

				placeList.add(place);
				placeMap.put(place.id, place);
			}

		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Sends the default locale's language code, for example "en" on an English device, and loads
	 * the records through Event.read into eventList and eventMap.
	 */
	public static void populateEvents(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetIKSVEvents");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);
			
			dos.writeUTF(Locale.getDefault().getLanguage());

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			eventList = new ArrayList<Event>();
			eventMap = new HashMap<Integer, Event>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfEvents = dis.readInt();
			Log.d("", "numberOfEvents=" + String.valueOf(numberOfEvents));
			for (int i = 0; i < numberOfEvents; i++) {
				Event event = new Event();

				event.read(dis);

				eventList.add(event);
				eventMap.put(event.id, event);
			}

		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Sends searchText after the device block; each record is a Place followed by an int category
	 * id, which lets results from several categories share one list.
	 */
	public static void populateSearchPlaces(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/Search");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);
			
			dos.writeUTF(searchText);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			placeList = new ArrayList<Place>();
			placeMap = new HashMap<Integer, Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();

				place.read(dis);
				// The category id follows the Place record; leaving this read out would misalign
				// every later record in the stream.
				place.categoryId = dis.readInt();

				placeList.add(place);
				placeMap.put(place.id, place);
			}

		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Sends searchText, then latitude and longitude as raw ints; each record is a Place, a float
	 * distance and an int category id.
	 */
	public static void populateSearchPlacesAround(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/SearchAround");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeUTF(searchText);
			
			dos.writeInt(latitude);
			dos.writeInt(longitude);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			placeList = new ArrayList<Place>();
			placeMap = new HashMap<Integer, Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();

				place.read(dis);
				// Distance comes before the category id; these two reads must keep the server's
				// order.
				place.distance = dis.readFloat();
				place.categoryId = dis.readInt();

				placeList.add(place);
				placeMap.put(place.id, place);
			}

		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Sends selectedCategoryId, then latitude and longitude; each record is a Place followed only
	 * by a float distance, with no category id.
	 */
	public static void populatePlacesAroundByCategory(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetPlacesAroundByCategory");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeInt(selectedCategoryId);
			
			dos.writeInt(latitude);
			dos.writeInt(longitude);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			placeList = new ArrayList<Place>();
			placeMap = new HashMap<Integer, Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();

				place.read(dis);
				place.distance = dis.readFloat();

				placeList.add(place);
				placeMap.put(place.id, place);
			}

		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Sends latitude and longitude after the device block; each record is a Place, a float
	 * distance and an int category id, the same trailing layout as SearchAround.
	 */
	public static void populatePlacesAround(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetPlacesAround");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);
			
			dos.writeInt(latitude);
			dos.writeInt(longitude);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			placeList = new ArrayList<Place>();
			placeMap = new HashMap<Integer, Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();

				place.read(dis);
				place.distance = dis.readFloat();
				place.categoryId = dis.readInt();

				placeList.add(place);
				placeMap.put(place.id, place);
			}
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Uses the same request and record format as populateTowns, but takes the city id as a
	 * parameter and returns a new list, leaving the static town fields as they were. A zero count
	 * returns an empty list, never null.
	 */
	public static ArrayList<Town> getTowns(Context context, int cityId) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetTowns");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeInt(cityId);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			ArrayList<Town> towns = new ArrayList<Town>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfTowns = dis.readInt();
			Log.d("", "numberOfTowns=" + String.valueOf(numberOfTowns));
			for (int i = 0; i < numberOfTowns; i++) {
				Town town = new Town();
				town.id = dis.readInt();
				Log.d("", "townId=" + String.valueOf(town.id));
				town.name = dis.readUTF();
				Log.d("", "townName=" + town.name);
				towns.add(town);
			}

			return towns;
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Uses the same request and record format as populatePlaces, but with the given ids; the
	 * returned list has no matching map, so callers look up by index or by scanning.
	 */
	public static ArrayList<Place> getPlaces(Context context, int townId, int categoryId) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetPlaces");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			// categoryId is written before townId, against the parameter order: getPlaces(context,
			// 7, 3) sends 3 and then 7.
			dos.writeInt(categoryId);

			dos.writeInt(townId);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			ArrayList<Place> places = new ArrayList<Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();
				place.read(dis);
				places.add(place);
			}

			return places;
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Works like populatePlacesAround, returning the places, each with its distance and category
	 * id set, instead of storing them; it reads latitude and longitude from the static fields.
	 */
	public static ArrayList<Place> getPlacesAround(Context context) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetPlacesAround");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeInt(latitude);
			dos.writeInt(longitude);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			ArrayList<Place> places = new ArrayList<Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();
				place.read(dis);

				place.distance = dis.readFloat();
				place.categoryId = dis.readInt();
				
				places.add(place);
			}

			return places;
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Works like populatePlacesAroundByCategory, with the category passed in; records carry a
	 * distance but no category id, so categoryId on each returned Place is left as Place sets it.
	 */
	public static ArrayList<Place> getPlacesAroundByCategory(Context context, int categoryId) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/GetPlacesAroundByCategory");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeInt(categoryId);

			dos.writeInt(latitude);
			dos.writeInt(longitude);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			ArrayList<Place> places = new ArrayList<Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();

				place.read(dis);
				place.distance = dis.readFloat();
				
				places.add(place);
			}

			return places;
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * The searchText parameter shadows the static field of the same name, so the static field is
	 * neither read nor changed here.
	 */
	public static ArrayList<Place> getSearchPlaces(Context context, String searchText) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/Search");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeUTF(searchText);

			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			ArrayList<Place> places = new ArrayList<Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();
				place.read(dis);
				place.categoryId = dis.readInt();
				places.add(place);
			}

			return places;
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * Works like populateSearchPlacesAround, with the text passed in; the coordinates still come
	 * from the static latitude and longitude, sent without checking locationAvailable.
	 */
	public static ArrayList<Place> getSearchPlacesAround(Context context, String searchText) throws Exception {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + "/SearchAround");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			writeInfo(context, dos);

			dos.writeUTF(searchText);

			dos.writeInt(latitude);
			dos.writeInt(longitude);
			
			int responseCode = conn.getResponseCode();
			Log.d("", "responseCode=" + String.valueOf(responseCode));
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("responseCode=" + responseCode);
			}

			ArrayList<Place> places = new ArrayList<Place>();

			DataInputStream dis = new DataInputStream(conn.getInputStream());

			int numberOfPlaces = dis.readInt();
			Log.d("", "numberOfPlaces=" + String.valueOf(numberOfPlaces));
			for (int i = 0; i < numberOfPlaces; i++) {
				Place place = new Place();
				place.read(dis);
				place.distance = dis.readFloat();
				place.categoryId = dis.readInt();
				places.add(place);
			}

			return places;
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
			}
		}

	}

}
