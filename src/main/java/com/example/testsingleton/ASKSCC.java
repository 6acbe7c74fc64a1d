/*
 * Holds one record of string, float, int and boolean values. An instance is built either empty
 * through the no-argument constructor and then filled by setters or direct field writes, or all at
 * once through the seventeen-argument constructor. CustomAdapterARKSCC reads KEYSCC, ARTICOLO,
 * COLORE, CONFEZIONE and KGNETTO from it to fill each list row.
 */
package com.example.testsingleton;

public class ASKSCC {
    /**
     * Neither constructor sets this field and it has no accessor, so it stays null unless code
     * writes the public field directly.
     */
    public String SCATOLASC;
    public String DITTA;
    public String KEYSCC;
    public String SCATOLA;
    public String ARTICOLO;
    public String COLORE;
    public String PARTITA;
    public String CONFEZIONE;
    public String ORDINECLIENTESCC;
    public String CLIENTE;
    public String PROGRESSIVOORSCC;
    /**
     * When CustomAdapterARKSCC shows this value, String.valueOf gives the shortest float text, so
     * 2.5f appears as "2.5" and 3f as "3.0".
     */
    public float KGNETTO;
    public float KGTARA;
    public String MAGAZZINO;
    public int CONISCC;
    public String TIPOSCATOLASCC;
    public String PROGRESSIVOSC;

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    /**
     * Although declared below its accessors, it is initialised like any other field: false after
     * the no-argument constructor, and the given value after the full one.
     */
    public boolean temp;



    public String getPROGRESSIVOSC() {
        return PROGRESSIVOSC;
    }

    public void setPROGRESSIVOSC(String PROGRESSIVOSC) {
        this.PROGRESSIVOSC = PROGRESSIVOSC;
    }

    /**
     * Leaves every reference field null, the float and int fields at zero and temp false, so
     * callers must fill in whatever they later read.
     */
    public ASKSCC() {

    }

    public String getMAGAZZINO() {
        return MAGAZZINO;
    }

    public void setMAGAZZINO(String MAGAZZINO) {
        this.MAGAZZINO = MAGAZZINO;
    }

    public int getCONISCC() {
        return CONISCC;
    }

    public void setCONISCC(int CONISCC) {
        this.CONISCC = CONISCC;
    }

    public String getTIPOSCATOLASCC() {
        return TIPOSCATOLASCC;
    }

    public void setTIPOSCATOLASCC(String TIPOSCATOLASCC) {
        this.TIPOSCATOLASCC = TIPOSCATOLASCC;
    }

    public float getKGNETTO() {
        return KGNETTO;
    }

    public void setKGNETTO(float KGNETTO) {
        this.KGNETTO = KGNETTO;
    }

    public float getKGTARA() {
        return KGTARA;
    }

    public void setKGTARA(float KGTARA) {
        this.KGTARA = KGTARA;
    }

    /**
     * Argument order matters because most neighbouring parameters are Strings: swapping two string
     * arguments still compiles but stores the values in the wrong fields.
     */
    public ASKSCC(String DITTA, String KEYSCC, String SCATOLA, String ARTICOLO, String COLORE, String PARTITA, String CONFEZIONE, String ORDINECLIENTESCC, String CLIENTE, String PROGRESSIVOORSCC, float KGNETTO, float KGTARA, String MAGAZZINO, int CONISCC, String TIPOSCATOLA, String PROGRESSIVOSC,boolean temp) {
        this.DITTA = DITTA;
        this.KEYSCC = KEYSCC;
        this.SCATOLA = SCATOLA;
        this.ARTICOLO = ARTICOLO;
        this.COLORE = COLORE;
        this.PARTITA = PARTITA;
        this.CONFEZIONE = CONFEZIONE;
        this.ORDINECLIENTESCC = ORDINECLIENTESCC;
        this.CLIENTE = CLIENTE;
        this.PROGRESSIVOORSCC = PROGRESSIVOORSCC;
        this.KGNETTO = KGNETTO;
        this.KGTARA = KGTARA;
        this.MAGAZZINO = MAGAZZINO;
        this.CONISCC = CONISCC;
        // The parameter is named TIPOSCATOLA but is stored in TIPOSCATOLASCC, the field that
        // getTIPOSCATOLASCC returns.
        this.TIPOSCATOLASCC = TIPOSCATOLA;
        this.PROGRESSIVOSC=PROGRESSIVOSC;
        this.temp=temp;
    }

    public String getDITTA() {
        return DITTA;
    }

    public void setDITTA(String DITTA) {
        this.DITTA = DITTA;
    }

    public String getKEYSCC() {
        return KEYSCC;
    }

    public void setKEYSCC(String KEYSCC) {
        this.KEYSCC = KEYSCC;
    }

    public String getSCATOLA() {
        return SCATOLA;
    }

    public void setSCATOLA(String SCATOLA) {
        this.SCATOLA = SCATOLA;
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

    public String getPARTITA() {
        return PARTITA;
    }

    public void setPARTITA(String PARTITA) {
        this.PARTITA = PARTITA;
    }

    public String getCONFEZIONE() {
        return CONFEZIONE;
    }

    public void setCONFEZIONE(String CONFEZIONE) {
        this.CONFEZIONE = CONFEZIONE;
    }

    public String getORDINECLIENTESCC() {
        return ORDINECLIENTESCC;
    }

    public void setORDINECLIENTESCC(String ORDINECLIENTESCC) {
        this.ORDINECLIENTESCC = ORDINECLIENTESCC;
    }

    public String getCLIENTE() {
        return CLIENTE;
    }

    public void setCLIENTE(String CLIENTE) {
        this.CLIENTE = CLIENTE;
    }

    public String getPROGRESSIVOORSCC() {
        return PROGRESSIVOORSCC;
    }

    public void setPROGRESSIVOORSCC(String PROGRESSIVOORSCC) {
        this.PROGRESSIVOORSCC = PROGRESSIVOORSCC;
    }
}
