package com.solnezo.gurusekolahonline1;

/**
 * Image URLs of the school, and the default pictures of students and teachers.
 */
public class C {
    public static final String SCHOOL_URL = "https://school-app.example/media/public/storage/sekolah.jpg";
    public static final String STUDENT_URL = "https://school-app.example/media/public/storage/siswa.png";
    public static final String TEACHER_URL = "https://school-app.example/media/public/storage/guru.png";
}
