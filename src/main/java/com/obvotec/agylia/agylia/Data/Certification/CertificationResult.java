/*
 * Groups the learner's certificates and the certifications on offer into two lists, both starting
 * empty and returned by reference, so callers fill or read them in place. The nested Certificate
 * and Certification types each carry a certificationId and a timestamp kept as a plain string;
 * nothing here parses or checks that string.
 */
package com.obvotec.agylia.agylia.Data.Certification;

import java.util.ArrayList;

/**
 * The learner's certificates and the certifications they belong to.
 */
public class CertificationResult {
    private ArrayList<Certificate> certificates = new ArrayList<>();
    private ArrayList<Certification> certifications = new ArrayList<>();

    public ArrayList<Certificate> getCertificates() {
        return certificates;
    }

    public ArrayList<Certification> getCertifications() {
        return certifications;
    }

    /** A certificate the learner holds. */
    public static class Certificate {
        /**
         * A primitive int, unlike id, so a certificate with no certification id reads as 0 rather
         * than null.
         */
        private int certificationId;
        private String certificationTitle;
        /**
         * Integer, so it can be null; unboxing a null here throws NullPointerException.
         */
        private Integer id;
        private String timestamp;

        public int getCertificationId() {
            return certificationId;
        }

        public void setCertificationId(int certificationId) {
            this.certificationId = certificationId;
        }

        public String getCertificationTitle() {
            return certificationTitle;
        }

        public void setCertificationTitle(String certificationTitle) {
            this.certificationTitle = certificationTitle;
        }

        public Integer getId() {
            return id;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    /** A certification on offer. */
    public static class Certification {
        private Integer id;
        private String name;
        /**
         * Comparing this with a Certificate's int certificationId unboxes this value, which throws
         * when it is null.
         */
        private Integer certificationId;
        private String timestamp;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getCertificationId() {
            return certificationId;
        }

        public void setCertificationId(Integer certificationId) {
            this.certificationId = certificationId;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
