/*
 * Pairs an array of Double values with an integer index and serializes them by hand. addData
 * stores the array reference itself, so later changes to the caller's array show through getData.
 */
package ptolemy.plot;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PlotPoints implements Serializable {
    Double [] data;
    int index;

    public void addData(int index,Double[] data){
        this.data=data;
        this.index=index;
    }
    public Double[] getData(){
        return data;
    }

    public int getIndex(){
        return index;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // The array goes first and the index second, and readObject reads them back in this same
        // order.
        stream.writeObject(data);
        stream.writeInt(index);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        data=(Double[]) stream.readObject();
        index=stream.readInt();
    }
}
