package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;

/** Stand-in for OkGo's request parameters (not served): form values and files, each key holding a list. */
public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<String, List<String>>();
    public LinkedHashMap<String, List<a>> fileParamsMap = new LinkedHashMap<String, List<a>>();

    /** A file part: the file, its name and its media type. */
    public static class a {
        public File a;
        public String b;
        public MediaType c;
    }
}
