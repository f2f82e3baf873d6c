/*
 * Holds one plot's settings: the chosen X and Y column names and indices, legend, filter name,
 * log-axis flags, dataset number, coordinate-system index and a catalogue index. Callers fill it
 * through the add and set methods and read it back through the getters, and no value is validated.
 * Java serialization goes through the private writeObject and readObject pair, which carries only
 * part of this state.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotDataIndex;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PlotInfo implements Serializable {
    private String selectedColX;
    private String selectedColY;
    private String legend;
    private String filterName;
    private boolean logX;
    private boolean logY;
    private int indexX;
    private int indexY;
    private int coosysIndex;
    private int dataset;
    /**
     * This field, dataset and coosysIndex are left out of the serialized form, so a deserialized
     * instance has this field null and both ints at zero.
     */
    private PlotDataIndex catalogueIndex;

    public PlotInfo() {

    }

    /**
     * Each add method overwrites the previous value and nothing accumulates, so calling this twice
     * keeps only the second name.
     */
    public void addSelectedXColName(String name) {
        selectedColX = name;
    }

    public void addSelectedYColName(String name) {
        selectedColY = name;
    }

    public void addSelectedFilterName(String name) {
        filterName = name;
    }

    public void addSelectedXColIndex(int colIndex) {
        indexX = colIndex;
    }

    public void addSelectedYColIndex(int colIndex) {
        indexY = colIndex;
    }

    public void addLegend(String name) {
        legend = name;
    }

    public void addXLog(boolean logX) {
        this.logX = logX;
    }

    public void addCatalogueIndex(PlotDataIndex c) {
        catalogueIndex = c;
    }

    public void addYLog(boolean logY) {
        this.logY = logY;
    }

    public void setDataset(int dataset) {
        this.dataset = dataset;
    }

    public void setCooSysIndex(int coosysIndex) {
        this.coosysIndex = coosysIndex;
    }


    public int getCooSysIndex() {
        return coosysIndex;
    }

    public int getDataset() {
        return dataset;
    }

    public String getSelectedXColName() {
        return selectedColX;
    }

    public String getSelectedYColName() {
        return selectedColY;
    }

    public String getSelectedFilterName() {
        return filterName;
    }

    public String getLegend() {
        return legend;
    }

    public boolean isLogX() {
        return logX;
    }

    public boolean isLogY() {
        return logY;
    }

    public int getSelectedXColIndex() {
        return indexX;
    }

    public int getSelectedYColIndex() {
        return indexY;
    }

    public PlotDataIndex getCatalogueIndex() {
        return catalogueIndex;
    }

    // Only the column selection, legend, filter and log flags are serialized.
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Eight values are written in a fixed order: four strings (any may be null), two booleans,
        // then the two column indices. readObject must read them back in exactly this order.
        stream.writeObject(selectedColX);
        stream.writeObject(selectedColY);
        stream.writeObject(legend);
        stream.writeObject(filterName);
        stream.writeBoolean(logX);
        stream.writeBoolean(logY);
        stream.writeInt(indexX);
        stream.writeInt(indexY);
    }

    /**
     * There is no defaultReadObject call, so every field not read below keeps its Java default. A
     * stream written in another order fails on the String casts with ClassCastException or
     * misreads the primitives.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        selectedColX = (String) stream.readObject();
        selectedColY = (String) stream.readObject();
        legend = (String) stream.readObject();
        filterName = (String) stream.readObject();
        logX = stream.readBoolean();
        logY = stream.readBoolean();
        indexX = stream.readInt();
        indexY = stream.readInt();
    }
}
