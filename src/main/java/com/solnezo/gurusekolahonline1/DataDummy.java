package com.solnezo.gurusekolahonline1;

import com.solnezo.gurusekolahonline1.model.User;

import java.util.ArrayList;

/**
 * Offline teacher accounts, from before the login went through the backend.
 */
public class DataDummy {
    public static ArrayList<User> getTeacher() {
        ArrayList<User> teachers = new ArrayList<>();
        teachers.add(new User("guru1", "Guru Satu", ""));
        teachers.add(new User("guru2", "Guru Dua", ""));
        return teachers;
    }
}
