/*
 * Holds one page of case history results: paging values as strings plus a list of Detail records
 * made of string fields. Both the outer class and Detail implement Serializable. Because Detail is
 * an inner, non-static class, serializing a Detail also carries its enclosing OfficeHistoryMDL,
 * which must itself be serializable for that to work.
 */
package com.belrero.kqjj.model.office;

import java.io.Serializable;
import java.util.List;

public class OfficeHistoryMDL implements Serializable{
    /**
     * pageno, currentpagesize and nextcurrentpagesize are kept as text, so any arithmetic for the
     * next page request needs parsing by the caller.
     */
    private String pageno;
    private String currentpagesize;
    private String nextcurrentpagesize;
    
    /**
     * Null until setResultlist is called, so an unset list and an empty page are different states
     * to a reader.
     */
    private List<Detail> resultlist;
    

    /**
     * Creating a Detail outside this class needs an enclosing instance, as in page.new Detail().
     */
    public class Detail implements Serializable{
        private String caseid;
        private String created;
        private String status;
        private String status_v;
        private String useraccount;
        private String address;
        private String sequence;
        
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
       
    }

    
    public String getPageno() {
        return pageno;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }

    public String getCurrentpagesize() {
        return currentpagesize;
    }

    public void setCurrentpagesize(String currentpagesize) {
        this.currentpagesize = currentpagesize;
    }

    public String getNextcurrentpagesize() {
        return nextcurrentpagesize;
    }

    public void setNextcurrentpagesize(String nextcurrentpagesize) {
        this.nextcurrentpagesize = nextcurrentpagesize;
    }

    public List<Detail> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<Detail> resultlist) {
        this.resultlist = resultlist;
    }

   
}
