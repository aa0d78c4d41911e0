package com.dordefen.app.carmanual.provider;

/**
 * One row of a chapter/section list: posiRapid is the chapter's index, posiSection the section's
 * index within it (or the screen's header flag), and ownerRapidSection the section that the row
 * shows.
 */
public class OwnerRapidSectionShow {
    int posiRapid = 0;
    int posiSection = 0;
    OwnerRapidSection ownerRapidSection;

    public int getPosiRapid() {
        return posiRapid;
    }

    public void setPosiRapid(int posiRapid) {
        this.posiRapid = posiRapid;
    }

    public int getPosiSection() {
        return posiSection;
    }

    public void setPosiSection(int posiSection) {
        this.posiSection = posiSection;
    }

    public OwnerRapidSection getOwnerRapidSection() {
        return ownerRapidSection;
    }

    public void setOwnerRapidSection(OwnerRapidSection ownerRapidSection) {
        this.ownerRapidSection = ownerRapidSection;
    }
}
