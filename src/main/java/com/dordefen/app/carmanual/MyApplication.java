/*
 * Keeps state that screens share for the life of the process. Only the favourite manuals and the
 * car books (version and car types) are written to SharedPreferences. Each is stored as Base64
 * text of Java serialization, under keys taken from ConstantConfig. The getPRE_ methods replace
 * the lists in memory with the stored ones, and the savePRE_ methods write them back. The
 * eBooks_all map, the screen data and the two flags live in memory only.
 */
package com.dordefen.app.carmanual;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.provider.CarType;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.UIData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds what the screens share: the favourite manuals, the car books (version and car types),
 * the per-tab car types, the screen data and the two "current" flags of this process. The
 * favourites and the car books are kept in SharedPreferences, the beans serialized, so that they
 * survive a restart.
 */
public class MyApplication extends Application implements ConstantConfig {
    static final String TAG = "MyApplication";

    /**
     * Handed out as the live list. Screens index into it with MY_FAVOR_POSI, and changes persist
     * only after savePRE_MyFavManualCar.
     */
    private ArrayList<ManualCar> myFavManualCarList = new ArrayList<ManualCar>();
    private ArrayList<CarType> carTypeList = new ArrayList<CarType>();
    /**
     * Stays 0L until it is loaded or set. AndUIUtility.checkCarBooksVersion compares a server
     * version against it.
     */
    private Long carbooks_version = 0L;
    /**
     * Neither flag is saved, so both are false again on every process start.
     */
    private boolean lastVersion_carbooks = false;
    private boolean lastVersion_mycars = false;
    private HashMap<String, ArrayList<CarType>> eBooks_all = new HashMap<String, ArrayList<CarType>>();
    private UIData uIData = new UIData();

    public ArrayList<ManualCar> getMyFavManualCarList() {
        return myFavManualCarList;
    }

    public ArrayList<CarType> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(ArrayList<CarType> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public Long getCarbooks_version() {
        return carbooks_version;
    }

    public void setCarbooks_version(Long carbooks_version) {
        this.carbooks_version = carbooks_version;
    }

    public boolean isLastVersion_carbooks() {
        return lastVersion_carbooks;
    }

    public void setLastVersion_carbooks(boolean lastVersion_carbooks) {
        this.lastVersion_carbooks = lastVersion_carbooks;
    }

    public boolean isLastVersion_mycars() {
        return lastVersion_mycars;
    }

    public void setLastVersion_mycars(boolean lastVersion_mycars) {
        this.lastVersion_mycars = lastVersion_mycars;
    }

    public HashMap<String, ArrayList<CarType>> geteBooks_all() {
        return eBooks_all;
    }

    public UIData getuIData() {
        return uIData;
    }

    /**
     * Loads the stored favourites; with none stored the list in memory stays.
     */
    @SuppressWarnings("unchecked")
    public void getPRE_MyFavManualCar() {
        // readObject gives null both when the key is absent and when decoding fails. In either
        // case the list in memory is kept.
        Object stored = readObject(getSharedPreferences(PREFE_MYFAVORITE, Context.MODE_PRIVATE), PRE_VER_MYFAVORITE);
        if (stored != null) {
            myFavManualCarList = (ArrayList<ManualCar>) stored;
        }
    }

    public void savePRE_MyFavManualCar() {
        // apply() updates the preferences in memory at once and writes to disk in the background.
        // If writeObject fails and returns null, putString(null) removes the key, so a later load
        // keeps the list in memory.
        getSharedPreferences(PREFE_MYFAVORITE, Context.MODE_PRIVATE).edit()
                .putString(PRE_VER_MYFAVORITE, writeObject(myFavManualCarList)).apply();
    }

    /**
     * Loads the stored car-books version and car types; with none stored those in memory stay.
     */
    @SuppressWarnings("unchecked")
    public void getPRE_CarBooks() {
        SharedPreferences preferences = getSharedPreferences(PREFE_CARBOOKS, Context.MODE_PRIVATE);
        Object stored = readObject(preferences, PRE_VER_CARBOOKS);
        if (stored != null) {
            carTypeList = (ArrayList<CarType>) stored;
            // The version is read only when car types were stored, so the two are taken together.
            // A missing version key gives 0L.
            carbooks_version = preferences.getLong(PRE_VER_VERSION, 0L);
        }
    }

    public void savePRE_CarBooks() {
        // The version and the car types go through one editor, so they are committed together.
        getSharedPreferences(PREFE_CARBOOKS, Context.MODE_PRIVATE).edit()
                .putLong(PRE_VER_VERSION, carbooks_version)
                .putString(PRE_VER_CARBOOKS, writeObject(carTypeList)).apply();
    }

    /**
     * Java serialization of the whole object graph, so every object reachable from the list must
     * be Serializable. Any exception is logged and yields null. NO_WRAP gives one line with no
     * line breaks, and readObject must decode with the same flag.
     */
    private static String writeObject(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream's buffer into bytes. Without it, toByteArray could
            // return incomplete data.
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "writeObject: " + e.toString());
            return null;
        }
    }

    private static Object readObject(SharedPreferences preferences, String key) {
        // The null default tells "never stored" apart from a stored value.
        String text = preferences.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Bad Base64, a changed class or any other failure is caught below and returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "readObject: " + e.toString());
            return null;
        }
    }
}
