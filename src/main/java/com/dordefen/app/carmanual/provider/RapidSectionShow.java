package com.dordefen.app.carmanual.provider;

/**
 * One row of a chapter/section list: posiRapid is the chapter's index, posiSection the section's
 * index within it (or the screen's header flag), and rapidSection the section that the row shows.
 */
public class RapidSectionShow {
    int posiRapid = 0;
    int posiSection = 0;
    RapidSection rapidSection;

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

    public RapidSection getRapidSection() {
        return rapidSection;
    }

    public void setRapidSection(RapidSection rapidSection) {
        this.rapidSection = rapidSection;
    }
}
