/*
 * Groups the detail of one case: a single CaseDetail record, a list of PoliceDetail entries and a
 * list of StatusDetail entries, each a bean of string fields reached through getters and setters.
 * The three parts are independent fields of the outer object and are set separately. Nothing links
 * a StatusDetail or PoliceDetail back to its CaseDetail except that they sit in the same outer
 * object. Every value, including times and numbers, is stored as a string, so any conversion or
 * ordering is up to the caller.
 */
package com.belrero.kqjj.model.office;

import java.util.List;

public class OfficeHistoryDetailMDL {
    /**
     * Null until setCasedetail is called. The getters never create or default any of the three
     * parts, so readers must allow for null.
     */
    private CaseDetail casedetail;
    private List<PoliceDetail> casepolicelist;
    /**
     * Entries keep whatever order the list was given in, and nothing here sorts them by created.
     */
    private List<StatusDetail> caseprocesslist;
    
    /**
     * StatusDetail, PoliceDetail and CaseDetail are inner, non-static classes, so each instance
     * needs an enclosing OfficeHistoryDetailMDL, as in outer.new StatusDetail().
     */
    public class StatusDetail{
        private String status;
        /**
         * status and status_v are separate fields with their own setters, and setting one never
         * updates the other.
         */
        private String status_v;
        private String created;
        
        public String getStatus() {
            return status;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public String getStatus_v() {
            return status_v;
        }
        public void setStatus_v(String status_v) {
            this.status_v = status_v;
        }
        public String getCreated() {
            return created;
        }
        public void setCreated(String created) {
            this.created = created;
        }
        
    }
    
    /**
     * PoliceDetail holds one entry of the police list. Its created text is independent of the
     * created field on CaseDetail or StatusDetail.
     */
    public class PoliceDetail{
        private String policeno;
        private String policecode;
        private String policename;
        private String created;
       
        public String getPoliceno() {
            return policeno;
        }
        public void setPoliceno(String policeno) {
            this.policeno = policeno;
        }
        public String getPolicecode() {
            return policecode;
        }
        public void setPolicecode(String policecode) {
            this.policecode = policecode;
        }
        public String getPolicename() {
            return policename;
        }
        public void setPolicename(String policename) {
            this.policename = policename;
        }
        public String getCreated() {
            return created;
        }
        public void setCreated(String created) {
            this.created = created;
        }
    }
    
    /**
     * CaseDetail repeats the caseid, created, status, status_v, useraccount, address and sequence
     * fields of OfficeHistoryMDL.Detail, but it is a separate class. Values must be copied field
     * by field to move between the two.
     */
    public class CaseDetail{
        private String caseid;
        private String created;
        private String status;
        private String status_v;
        private String useraccount;
        private String address;
        private String sequence;
        private String phone;
        /**
         * Up to three pictures are held in three fixed fields rather than in a list, and a slot
         * whose setter is never called stays null.
         */
        private String picture1;
        private String picture2;
        private String picture3;
        private String casetype;
        /**
         * casetype_v, like status_v, is kept apart from casetype and changes only through its own
         * setter.
         */
        private String casetype_v;
        private String tuiban;
        
        public String getCaseid() {
            return caseid;
        }
        public void setCaseid(String caseid) {
            this.caseid = caseid;
        }
        public String getCreated() {
            return created;
        }
        public void setCreated(String created) {
            this.created = created;
        }
        public String getStatus() {
            return status;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public String getUseraccount() {
            return useraccount;
        }
        public void setUseraccount(String useraccount) {
            this.useraccount = useraccount;
        }
        public String getAddress() {
            return address;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public String getSequence() {
            return sequence;
        }
        public void setSequence(String sequence) {
            this.sequence = sequence;
        }
        public String getStatus_v() {
            return status_v;
        }
        public void setStatus_v(String status_v) {
            this.status_v = status_v;
        }
        public String getPhone() {
            return phone;
        }
        public void setPhone(String phone) {
            this.phone = phone;
        }
        public String getTuiban() {
            return tuiban;
        }
        public void setTuiban(String tuiban) {
            this.tuiban = tuiban;
        }
        public String getPicture1() {
            return picture1;
        }
        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }
        public String getPicture2() {
            return picture2;
        }
        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }
        public String getPicture3() {
            return picture3;
        }
        public void setPicture3(String picture3) {
            this.picture3 = picture3;
        }
        public String getCasetype() {
            return casetype;
        }
        public void setCasetype(String casetype) {
            this.casetype = casetype;
        }
        public String getCasetype_v() {
            return casetype_v;
        }
        public void setCasetype_v(String casetype_v) {
            this.casetype_v = casetype_v;
        }
       
    }

    public CaseDetail getCasedetail() {
        return casedetail;
    }

    public void setCasedetail(CaseDetail casedetail) {
        this.casedetail = casedetail;
    }

    public List<StatusDetail> getCaseprocesslist() {
        return caseprocesslist;
    }

    public void setCaseprocesslist(List<StatusDetail> caseprocesslist) {
        this.caseprocesslist = caseprocesslist;
    }

    public List<PoliceDetail> getCasepolicelist() {
        return casepolicelist;
    }

    public void setCasepolicelist(List<PoliceDetail> casepolicelist) {
        this.casepolicelist = casepolicelist;
    }
}
