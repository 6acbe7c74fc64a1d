/*
 * Holds one record of five string values under the field names ORDINE, PROGRESSIVOOR, CONFEZIONE,
 * COLORE and ARTICOLO. The constructor fills the record, and each value can then be read or
 * replaced through its public field or through its getter and setter.
 */
package com.example.testsingleton;

public class ARKORD {
    public String ORDINE;
    public String PROGRESSIVOOR;
    public String CONFEZIONE;
    public String COLORE;
    public String ARTICOLO;

    /**
     * Stores each argument exactly as given, with no checks, so null or empty strings go straight
     * into the fields.
     */
    public ARKORD(String ordine, String progressivoOr, String confezione, String colore, String articolo) {
        this.ORDINE = ordine;
        this.PROGRESSIVOOR = progressivoOr;
        this.CONFEZIONE = confezione;
        this.COLORE = colore;
        this.ARTICOLO = articolo;
    }

    public String getORDINE() {
        return ORDINE;
    }

    public void setORDINE(String ordine) {
        ORDINE = ordine;
    }

    public String getPROGRESSIVOOR() {
        return PROGRESSIVOOR;
    }

    public void setPROGRESSIVOOR(String progressivoOr) {
        PROGRESSIVOOR = progressivoOr;
    }

    public String getCONFEZIONE() {
        return CONFEZIONE;
    }

    public void setCONFEZIONE(String confezione) {
        CONFEZIONE = confezione;
    }

    public String getCOLORE() {
        return COLORE;
    }

    public void setCOLORE(String colore) {
        COLORE = colore;
    }

    public String getARTICOLO() {
        return ARTICOLO;
    }

    public void setARTICOLO(String articolo) {
        ARTICOLO = articolo;
    }
}
