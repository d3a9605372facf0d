/*
 * Serializable draft record. It holds identity fields, status and a save flag, title and cover,
 * several long timestamps, a price and a value, and one step bean for each of five form steps.
 * Every field has a setter except idFromServer, which has only a getter. The step beans stay null
 * until their setters are called, so a draft whose later steps were never set holds null for them.
 */
package com.cyremex.model;

import java.io.Serializable;

/**
 * A proof draft kept on the phone (ProveDataUtil): id is the beanId it was created with, status
 * "A" (initial weighing saved) or "C" (final weighing saved), and the data of each step.
 */
public class ProveDataBean implements Serializable {

    private long id;
    /**
     * id of the proof on the server, for a draft of the final weighing
     */
    private long serverId;
    /**
     * idFromServer is an int with no setter and is separate from the long serverId. No method in
     * this class assigns it.
     */
    private int idFromServer;
    private String status;
    /**
     * false until the user saved the draft; unsaved drafts are dropped from the list
     */
    private boolean save;
    private String title;
    private String cover;
    /**
     * timestamp, date, startDate and endDate are separate longs, and none is derived from another
     * here.
     */
    private long timestamp;
    private long date;
    private long startDate;
    private long endDate;
    private boolean endCommit;
    /**
     * price is a double and value a long, and no unit or conversion is applied in this class.
     */
    private double price;
    private long value;

    /**
     * Each step bean is stored by reference as passed. Later changes to that object therefore show
     * up in the draft, and setting null clears the step.
     */
    private ProveBasisOneBean basisOneBean;
    private ProveBasisTwoBean basisTwoBean;
    private ProveBasisThreeBean basisThreeBean;
    private ProveEndOneBean endOneBean;
    private ProveEndTwoBean endTwoBean;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public int getIdFromServer() {
        return idFromServer;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The setter accepts any string; nothing here limits it to the letters described above.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSave() {
        return save;
    }

    /**
     * save and status are set independently, and changing one leaves the other as it was.
     */
    public void setSave(boolean save) {
        this.save = save;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setEndCommit(boolean endCommit) {
        this.endCommit = endCommit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public ProveBasisOneBean getBasisOneBean() {
        return basisOneBean;
    }

    public void setBasisOneBean(ProveBasisOneBean basisOneBean) {
        this.basisOneBean = basisOneBean;
    }

    public ProveBasisTwoBean getBasisTwoBean() {
        return basisTwoBean;
    }

    public void setBasisTwoBean(ProveBasisTwoBean basisTwoBean) {
        this.basisTwoBean = basisTwoBean;
    }

    public ProveBasisThreeBean getBasisThreeBean() {
        return basisThreeBean;
    }

    public void setBasisThreeBean(ProveBasisThreeBean basisThreeBean) {
        this.basisThreeBean = basisThreeBean;
    }

    public ProveEndOneBean getEndOneBean() {
        return endOneBean;
    }

    public void setEndOneBean(ProveEndOneBean endOneBean) {
        this.endOneBean = endOneBean;
    }

    public ProveEndTwoBean getEndTwoBean() {
        return endTwoBean;
    }

    public void setEndTwoBean(ProveEndTwoBean endTwoBean) {
        this.endTwoBean = endTwoBean;
    }
}
