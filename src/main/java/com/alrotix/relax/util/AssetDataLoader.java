/*
 * Loads JSON arrays bundled in the app's assets as typed lists of country codes, country IDs,
 * cities, server addresses or services. Every loader reads the whole file into one string with
 * readAsset and passes it to GsonUtils.fromJsonList. A missing file, bad JSON or an empty array
 * therefore all come back as null instead of an exception.
 */
package com.alrotix.relax.util;

import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.homepage.bean.CityBean;
import com.alrotix.relax.main.homepage.bean.ServiceBean;
import com.alrotix.relax.main.roblist.bean.CountryCodeBean;
import com.alrotix.relax.main.roblist.bean.CountryID;
import com.alrotix.relax.main.roblist.bean.ServerAddressBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetDataLoader {
    private static AssetDataLoader instance;

    private AssetDataLoader() {
    }

    public static AssetDataLoader getInstance() {
        if (instance == null) {
            instance = new AssetDataLoader();
        }
        return instance;
    }

    private String readAsset(String filename) {
        InputStream assetsDataFile;
        String result = null;
        try {
            // read the asset file through the class loader
            assetsDataFile = RelaxApp.getContext().getClass().getClassLoader().getResourceAsStream("assets/" + filename);
            InputStreamReader inputStreamReader = new InputStreamReader(assetsDataFile);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            result = "";
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with nothing between them. JSON
                // spread over several lines still parses, but a line break inside a string value
                // is lost.
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null, including a missing asset, because the reader constructor
            // throws on a null stream.
            result = null;
        }

        return result;
    }


    public ArrayList<CountryCodeBean> loadCountryCodes(String filename) {
        String result = readAsset(filename);
        // A null result makes fromJsonList fail inside its try and return null. The cast holds
        // because fromJsonList builds an ArrayList.
        return (ArrayList<CountryCodeBean>) GsonUtils.fromJsonList(result, CountryCodeBean.class);
    }

    public ArrayList<CountryID> loadCountryIds(String filename) {
        String result = readAsset(filename);
        return (ArrayList<CountryID>) GsonUtils.fromJsonList(result, CountryID.class);
    }

    public ArrayList<CityBean> loadCities(String filename) {
        String result = readAsset(filename);
        return (ArrayList<CityBean>) GsonUtils.fromJsonList(result, CityBean.class);
    }

    public ArrayList<ServerAddressBean> loadServerAddresses(String filename) {
        String result = readAsset(filename);
        return (ArrayList<ServerAddressBean>) GsonUtils.fromJsonList(result, ServerAddressBean.class);
    }

    public ArrayList<ServiceBean> loadServices(String filename) {
        String result = readAsset(filename);
        return (ArrayList<ServiceBean>) GsonUtils.fromJsonList(result, ServiceBean.class);
    }
}
