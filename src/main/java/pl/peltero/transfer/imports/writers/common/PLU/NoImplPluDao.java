/*
 * Implements IPluDao with every method throwing NotImplementedException, so any call fails at
 * once. That includes close, so when the object is used in try-with-resources the automatic close
 * also throws when the block ends.
 */
package pl.peltero.transfer.imports.writers.common.PLU;

import java.sql.SQLException;
import java.util.ArrayList;

import pl.peltero.tools.NotImplementedException;
import pl.peltero.transfer.imports.entities.Plu;

public class NoImplPluDao implements IPluDao {
    @Override
    public void close() {
        throw new NotImplementedException();
    }

    @Override
    public void insertPlu(Plu plu) {
        throw new NotImplementedException();
    }

    @Override
    public void updatePlu(Plu plu) {
        throw new NotImplementedException();
    }

    @Override
    public void markRegularPluAsNew(Long productId) {
        throw new NotImplementedException();
    }

    @Override
    public int nextFreeWeightPluNumber(String prefix, int digitCount, int searchFrom) throws SQLException {
        throw new NotImplementedException();
    }

    @Override
    public void markAllCodesToDelete(Long productId) {
        throw new NotImplementedException();
    }

    @Override
    public boolean productHasPluWithPrefix(String productIndex, String prefix, int pluLength) {
        throw new NotImplementedException();
    }

    @Override
    public int nextFreePluNumber(int startPluNumber) throws SQLException {
        throw new NotImplementedException();
    }

    @Override
    public ArrayList<Plu> getPlu(Long productId) {
        throw new NotImplementedException();
    }

    @Override
    public Plu getPlu(String pluCode) {
        throw new NotImplementedException();
    }

    @Override
    public void saveDeletedPlu(Plu plu) {
        throw new NotImplementedException();
    }

    @Override
    public void deletePlu(Plu plu) {
        throw new NotImplementedException();
    }
}
