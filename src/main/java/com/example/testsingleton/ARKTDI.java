/*
 * Holds one record of five string values, set by the constructor and read by CustomAdapterDispo,
 * which prints each value behind its own label in a list row.
 */
package com.example.testsingleton;

import java.io.Serializable;

/**
 * Serialization works because every field is a String, which is itself serializable, so Java
 * object serialization can write the whole instance.
 */
public class ARKTDI implements Serializable {
    public String NRDISPOSIZIONETDI;
    public String DATADISPOSIZIONETDI;
    public String CLIENTETDI;
    public String nomeclientedispo;
    public String destinazionecliente;
    /**
     * Stores every argument without checks; a null value reaches the adapter and is shown as the
     * text "null" after its label, because string concatenation renders null that way.
     */
    public ARKTDI(String NRDISPOSIZIONETDI,String DATADISPOSIZIONETDI,String CLIENTETDI,String nomeclientedispo,String destinazionecliente)
    {
        this.NRDISPOSIZIONETDI = NRDISPOSIZIONETDI;
        this.DATADISPOSIZIONETDI = DATADISPOSIZIONETDI;
        this.CLIENTETDI = CLIENTETDI;
        this.nomeclientedispo=nomeclientedispo;
        this.destinazionecliente=destinazionecliente;
    }

    public String getDestinazionecliente() {
        return destinazionecliente;
    }

    public void setDestinazionecliente(String destinazionecliente) {
        this.destinazionecliente = destinazionecliente;
    }

    public String getNomeclientedispo() {
        return nomeclientedispo;
    }

    public void setNomeclientedispo(String nomeclientedispo) {
        this.nomeclientedispo = nomeclientedispo;
    }

    public String getNRDISPOSIZIONETDI() {
        return NRDISPOSIZIONETDI;
    }

    public void setNRDISPOSIZIONETDI(String NRDISPOSIZIONETDI) {
        this.NRDISPOSIZIONETDI = NRDISPOSIZIONETDI;
    }

    public String getDATADISPOSIZIONETDI() {
        return DATADISPOSIZIONETDI;
    }

    public void setDATADISPOSIZIONETDI(String DATADISPOSIZIONETDI) {
        this.DATADISPOSIZIONETDI = DATADISPOSIZIONETDI;
    }

    public String getCLIENTETDI() {
        return CLIENTETDI;
    }

    public void setCLIENTETDI(String CLIENTETDI) {
        this.CLIENTETDI = CLIENTETDI;
    }
}
