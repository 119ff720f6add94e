package com.alrotix.relax.backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles and skills. The profile fields that user/info gives (gender, birthday, introduction,
 * avatar) are kept in Account.profile, the name on the Account. A photo arrives as the hash of its
 * file (util/StorageHelper), bare or as "<hash>"; its address is made from the hash, and serves a
 * PNG drawn from it as HomeRoutes draws its own (the file itself never arrives); an account's avatar
 * is the default one, files/avatar, until it sets one. Each user has at most one skill a job, listed
 * in the order they were added.
 */
public class ProfileRoutes extends Routes {
    static class Image {
        int id;
        String url;
    }

    static class Skill {
        int job_id;
        String job_name;
        String skill_title;
        String skill_intro;
        String price;
        int is_available = 1;
        List<Image> images = new ArrayList<>();
    }

    private final Map<Integer, Map<Integer, Skill>> skills = new HashMap<>();
    private int images;

    @Override
    protected void register() {
        on("POST", "api/user/info", this::update);
        on("POST", "api/user/avatar", this::avatar);
        on("GET", "api/user/skill", ex -> data(new ArrayList<>(skillsOf(Integer.parseInt(ex.param("uid"))).values())));
        on("POST", "api/user/skill", this::save);
        on("PUT", "api/user/skill", this::available);
        on("DELETE", "api/user/skill", this::delete);
        on("DELETE", "api/user/skill/delete", this::deletePhoto);
        on("GET", "files/*", ex -> HomeRoutes.png(ex.path));
    }

    private AccountRoutes.Account account(Exchange ex) {
        return backend.area(AccountRoutes.class).current(ex);
    }

    private static Map<String, Object> loginRequired() {
        return status(10006, "login required");
    }

    private synchronized Map<Integer, Skill> skillsOf(int uid) {
        Map<Integer, Skill> list = skills.get(uid);
        if (list == null) {
            list = new LinkedHashMap<>();
            skills.put(uid, list);
        }
        return list;
    }

    private String url(String hash) {
        return backend.url("files/" + hash.replaceAll("[<>]", ""));
    }

    private synchronized Object update(Exchange ex) {
        AccountRoutes.Account a = account(ex);
        if (a == null) return loginRequired();
        a.displayname = ex.param("displayname");
        a.profile.put("gender", Integer.parseInt(ex.param("gender")));
        if (ex.param("birthday") != null) {
            a.profile.put("birthday", Long.parseLong(ex.param("birthday")));
            a.profile.put("introduction", ex.param("introduction"));
        }
        return status(OK, "saved");
    }

    private synchronized Object avatar(Exchange ex) {
        AccountRoutes.Account a = account(ex);
        if (a == null) return loginRequired();
        a.profile.put("avatar", url(ex.param("file")));
        return status(OK, "saved");
    }

    /** Adds the skill of a job, or changes it and adds the new photos when the job has one. */
    private synchronized Object save(Exchange ex) {
        AccountRoutes.Account a = account(ex);
        if (a == null) return loginRequired();
        int job = Integer.parseInt(ex.param("job_id"));
        Skill skill = skillsOf(a.uid).get(job);
        if (skill == null) {
            skill = new Skill();
            skill.job_id = job;
            for (JsonElement j : backend.catalogue("jobs")) {
                if (j.getAsJsonObject().get("job_id").getAsInt() == job) {
                    skill.job_name = j.getAsJsonObject().get("job").getAsString();
                }
            }
            skillsOf(a.uid).put(job, skill);
        }
        skill.skill_title = ex.param("skill_title");
        skill.price = ex.param("price");
        skill.skill_intro = ex.param("skill_intro");
        for (String hash : ex.params("images[]")) {
            Image image = new Image();
            image.id = ++images;
            image.url = url(hash);
            skill.images.add(image);
        }
        return status(OK, "saved");
    }

    private synchronized Object available(Exchange ex) {
        AccountRoutes.Account a = account(ex);
        if (a == null) return loginRequired();
        Skill skill = skillsOf(a.uid).get(Integer.parseInt(ex.param("job_id")));
        if (skill == null) return status(40004, "no such skill");
        skill.is_available = Integer.parseInt(ex.param("is_available"));
        return status(OK, "saved");
    }

    private synchronized Object delete(Exchange ex) {
        AccountRoutes.Account a = account(ex);
        if (a == null) return loginRequired();
        return skillsOf(a.uid).remove(Integer.parseInt(ex.param("job_id"))) == null
                ? status(40004, "no such skill") : status(OK, "deleted");
    }

    private synchronized Object deletePhoto(Exchange ex) {
        AccountRoutes.Account a = account(ex);
        if (a == null) return loginRequired();
        int id = Integer.parseInt(ex.param("id"));
        for (Skill skill : skillsOf(a.uid).values()) {
            for (Image image : skill.images) {
                if (image.id == id) {
                    skill.images.remove(image);
                    return status(OK, "deleted");
                }
            }
        }
        return status(40004, "no such photo");
    }
}
