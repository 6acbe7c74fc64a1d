/*
 * Holds one record of four string fields and two int fields, all set together by the constructor.
 * Every field is public, so each can be reached directly or through its matching getter and
 * setter.
 */
package com.example.testsingleton;

public class ARKSDI {
    public String NRDISPOSIZIONESDI;
    public String NUMEROORDINESDI;
    public String PROGRESSIVOORSDI;
    public String KEYSDI;
    /**
     * These are primitive ints, so unlike the string fields they can never be null; a setter call
     * simply overwrites the number.
     */
    public int TARA1SDI;
    public int QUANTITASDI;

    /**
     * The parameters share the field names, so each assignment needs the this qualifier; without
     * it the parameter would only be assigned to itself.
     */
    public ARKSDI(String NRDISPOSIZIONESDI, String NUMEROORDINESDI, String PROGRESSIVOORSDI, String KEYSDI, int TARA1SDI, int QUANTITASDI)
    {
        this.NRDISPOSIZIONESDI = NRDISPOSIZIONESDI;
        this.NUMEROORDINESDI = NUMEROORDINESDI;
        this.PROGRESSIVOORSDI = PROGRESSIVOORSDI;
        this.KEYSDI = KEYSDI;
        this.TARA1SDI = TARA1SDI;
        this.QUANTITASDI = QUANTITASDI;
    }


    public String getNRDISPOSIZIONESDI() {
        return NRDISPOSIZIONESDI;
    }

    public void setNRDISPOSIZIONESDI(String NRDISPOSIZIONESDI) {
        this.NRDISPOSIZIONESDI = NRDISPOSIZIONESDI;
    }

    public String getNUMEROORDINESDI() {
        return NUMEROORDINESDI;
    }

    public void setNUMEROORDINESDI(String NUMEROORDINESDI) {
        this.NUMEROORDINESDI = NUMEROORDINESDI;
    }

    public String getPROGRESSIVOORSDI() {
        return PROGRESSIVOORSDI;
    }

    public void setPROGRESSIVOORSDI(String PROGRESSIVOORSDI) {
        this.PROGRESSIVOORSDI = PROGRESSIVOORSDI;
    }

    public String getKEYSDI() {
        return KEYSDI;
    }

    public void setKEYSDI(String KEYSDI) {
        this.KEYSDI = KEYSDI;
    }

    public int getTARA1SDI() {
        return TARA1SDI;
    }

    public void setTARA1SDI(int TARA1SDI) {
        this.TARA1SDI = TARA1SDI;
    }

    public int getQUANTITASDI() {
        return QUANTITASDI;
    }

    public void setQUANTITASDI(int QUANTITASDI) {
        this.QUANTITASDI = QUANTITASDI;
    }
}
