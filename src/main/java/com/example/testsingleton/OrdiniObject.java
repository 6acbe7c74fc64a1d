/*
 * Holds one order row of a disposition as a Serializable value, so OrdiniActivity can pass it to
 * the next screen as an Intent extra; getRigheOrdini fills it through the twelve-argument
 * constructor. Every field is public and also has a plain getter and setter.
 */
package com.example.testsingleton;

import java.io.Serializable;

public class OrdiniObject implements Serializable {

    public String DISPOSIZIONE;
    public String ORDINI;
    /**
     * Filled from the order's CONTO column by getRigheOrdini.
     */
    public String CLIENTE;
    public String REPARTOSDI;
    public String MARCHESDI;
    public String PROGRESSIVOSDI;
    public String PROGRESSIVOORSDI;
    public float PREZZOSDI;
    public String ARTICOLO;
    public String COLORE;
    public String CONFEZIONE;
    /**
     * Kept as a float, although getRigheOrdini reads it with getInt, so the rows loaded there hold
     * whole numbers.
     */
    public float QUANTITASDI;

    /**
     * Leaves every String null and both floats at 0.
     */
    public OrdiniObject() {
    }

    /**
     * The parameters follow neither the field order nor the query's column order. With ten String
     * and two float parameters, swapped arguments of the same type still compile, so match
     * positions with care.
     */
    public OrdiniObject(String disposizione, String ordini, String articolo,String colore, String confezione, float quantitasdi, String progressivoorsdi,  String progressivosdi, String reparto, String cliente, float prezzosdi, String marchesdi) {
        this.DISPOSIZIONE = disposizione;
        this.ORDINI = ordini;
        this.ARTICOLO = articolo;
        this.COLORE = colore;
        this.CONFEZIONE = confezione;
        this.QUANTITASDI = quantitasdi;
        this.PROGRESSIVOORSDI = progressivoorsdi;
        this.PROGRESSIVOSDI = progressivosdi;
        this.REPARTOSDI = reparto;
        this.CLIENTE = cliente;
        this.PREZZOSDI = prezzosdi;
        this.MARCHESDI = marchesdi;



    }

    public String getMARCHESDI() {
        return MARCHESDI;
    }

    public void setMARCHESDI(String MARCHESDI) {
        this.MARCHESDI = MARCHESDI;
    }

    public float getPREZZOSDI() {
        return PREZZOSDI;
    }

    public void setPREZZOSDI(float PREZZOSDI) {
        this.PREZZOSDI = PREZZOSDI;
    }

    public String getREPARTOSDI() {
        return REPARTOSDI;
    }

    public void setREPARTOSDI(String REPARTOSDI) {
        this.REPARTOSDI = REPARTOSDI;
    }

    public String getPROGRESSIVOSDI() {
        return PROGRESSIVOSDI;
    }

    public void setPROGRESSIVOSDI(String PROGRESSIVOSDI) {
        this.PROGRESSIVOSDI = PROGRESSIVOSDI;
    }

    public String getPROGRESSIVOORSDI() {
        return PROGRESSIVOORSDI;
    }

    public void setPROGRESSIVOORSDI(String PROGRESSIVOORSDI) {
        this.PROGRESSIVOORSDI = PROGRESSIVOORSDI;
    }

    public String getDISPOSIZIONE() {
        return DISPOSIZIONE;
    }

    public void setDISPOSIZIONE(String DISPOSIZIONE) {
        this.DISPOSIZIONE = DISPOSIZIONE;
    }

    public String getORDINI() {
        return ORDINI;
    }

    public void setORDINI(String ORDINI) {
        this.ORDINI = ORDINI;
    }

    public String getARTICOLO() {
        return ARTICOLO;
    }

    public void setARTICOLO(String ARTICOLO) {
        this.ARTICOLO = ARTICOLO;
    }

    public String getCOLORE() {
        return COLORE;
    }

    public void setCOLORE(String COLORE) {
        this.COLORE = COLORE;
    }

    public String getCONFEZIONE() {
        return CONFEZIONE;
    }

    public void setCONFEZIONE(String CONFEZIONE) {
        this.CONFEZIONE = CONFEZIONE;
    }

    public float getQUANTITASDI() {
        return QUANTITASDI;
    }

    public void setQUANTITASDI(float QUANTITASDI) {
        this.QUANTITASDI = QUANTITASDI;
    }

    public String getCLIENTE() {
        return CLIENTE;
    }

    public void setCLIENTE(String CLIENTE) {
        this.CLIENTE = CLIENTE;
    }


}
