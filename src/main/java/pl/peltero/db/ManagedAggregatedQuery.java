/*
 * Runs a named-field query and folds its rows into one value of type TA. run creates the query,
 * lets prepareQuery bind it, and executes it. For an empty result it returns handleNoRecords;
 * otherwise it loops over rows, converting each through handleRecord and folding it with
 * aggregateResult until a stop hook fires. If rows remain afterwards, it calls
 * handleRecordsRemained. The inner ProcessingMonitor holds the stop flag and records which default
 * hooks ran for the current row.
 */
package pl.peltero.db;

import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ManagedAggregatedQuery<TA, T> {

    private final ISession session;
    private final String querySql;
    private final TA defaultValue;
    /**
     * When set, the first column's string goes to this class's String constructor; when null, the
     * string itself is used as T.
     */
    private final Class<T> elementClass;
    private final ProcessingMonitor processingMonitor = new ProcessingMonitor();
    private boolean allRecordsWereHandled = false;
    /**
     * Both flags describe the latest run. noRecordWasFound starts true until a query executes.
     */
    private boolean noRecordWasFound = true;

    public ManagedAggregatedQuery(ISession session) {
        this.session = session;
        this.querySql = null;
        this.defaultValue = null;
        this.elementClass = null;
    }

    public ManagedAggregatedQuery(ISession session, String querySql) {
        this.session = session;
        this.querySql = querySql;
        this.defaultValue = null;
        this.elementClass = null;
    }

    public ManagedAggregatedQuery(ISession session, String querySql, TA defaultValue){
        this.session = session;
        this.querySql = querySql;
        this.defaultValue = defaultValue;
        this.elementClass = null;
    }

    public ManagedAggregatedQuery(ISession session, String querySql, Class<T> elementClass) {
        this.session = session;
        this.querySql = querySql;
        this.defaultValue = null;
        this.elementClass = elementClass;
    }

    public ManagedAggregatedQuery(ISession session, String querySql, Class<T> elementClass, TA defaultValue){
        this.session = session;
        this.querySql = querySql;
        this.defaultValue = defaultValue;
        this.elementClass = elementClass;
    }

    /**
     Uruchamia sztywny sposób przetwarzania zapytania:
     * utwórz zapytanie
     * zainicjuj je
     * przetwórz zwrócone rekordy
     * zwolnij zasoby
     */
    public final TA run() throws SQLException {
        // try-with-resources closes the query even when a hook or conversion throws.
        try(NamedFieldQuery query = createQuery()) {
            prepareQuery(query);
            return processQuery(query);
        }
    }

    public final boolean noRecordWasFound() {
        return noRecordWasFound;
    }

    public final boolean allRecordsWereHandled() {
        return allRecordsWereHandled;
    }

    private NamedFieldQuery createQuery() throws SQLException {
        return session.createNamedFieldQuery(getQuerySql());
    }

    protected String getQuerySql() {
        return querySql;
    }

    protected void prepareQuery(NamedFieldQuery query) throws SQLException {

    }

    private TA processQuery(NamedFieldQuery query) throws SQLException {
        ResultSet rs = query.executeQuery();

        // JDBC isBeforeFirst returns false for a result with no rows, which marks the empty case.
        noRecordWasFound = !rs.isBeforeFirst();
        TA result = noRecordWasFound ? handleNoRecords() : processRecords(rs);

        // isAfterLast is true only after next() moved past the last row. Example: with rows A, B,
        // C and a stop after B, the loop's rs.next() still advances to C before the stop flag is
        // read, so this is false and handleRecordsRemained runs. With a stop after C, next()
        // returns false, and the result counts as fully handled. For an empty result, JDBC returns
        // false here, so handleRecordsRemained also sees the default value.
        allRecordsWereHandled = rs.isAfterLast();
        return allRecordsWereHandled ? result : handleRecordsRemained(result);
    }

    protected TA handleNoRecords() {
        return getDefaultValue();
    }

    private TA processRecords(ResultSet rs) throws SQLException {
        // Clears the stop flag, so a stopProcessing call made in prepareQuery has no effect on the
        // loop.
        processingMonitor.startedProcessingQuery();
        TA aggregatedResult = getDefaultValue();
        while(rs.next() && processingMonitor.shouldContinueProcessing()) {
            processingMonitor.startedProcessingRecord();
            aggregatedResult = aggregateRecord(aggregatedResult, rs);
            checkContinueConditions(rs, aggregatedResult);
        }
        return aggregatedResult;
    }

    protected TA getDefaultValue() {
        return defaultValue;
    }

    protected TA aggregateRecord(TA aggregatedSoFar, ResultSet rs) throws SQLException {
        processingMonitor.aggregatedRecord();
        T result = handleRecord(rs);
        // The per-result stop check lives here, so a subclass overriding aggregateRecord without
        // calling super skips shouldStopProcessingOnResult.
        checkContinueConditions(result);
        return aggregateResult(aggregatedSoFar, result);
    }

    protected T handleRecord(ResultSet rs) throws SQLException {
        return convertStringToResultType(rs.getString(1));
    }

    /**
     * Without elementClass, the cast is unchecked. If T is not String, the ClassCastException
     * appears only where the caller uses the value.
     */
    private T convertStringToResultType(String value){
        if (genericTypeIsKnown()){
            return constructGenericTypeFrom(value);
        }
        @SuppressWarnings("unchecked")
        T rv = (T)value;
        return rv;
    }

    private boolean genericTypeIsKnown() {
        return elementClass != null;
    }

    /**
     * Any reflection failure, including a missing String constructor or an exception inside it,
     * becomes UnsupportedOperationException without the original cause.
     */
    private T constructGenericTypeFrom(String value) {
        try {
            Constructor<T> constructor = getGenericTypeConstructor();
            return constructor.newInstance(value);
        }
        catch (Exception ex){
            throw new UnsupportedOperationException("No conversion to the resulting type");
        }
    }

    private Constructor<T> getGenericTypeConstructor() throws Exception {
        return elementClass.getDeclaredConstructor(String.class);
    }

    private void checkContinueConditions(T result) {
        if (shouldStopProcessingOnResult(result))
            processingMonitor.stopProcessing();
    }

    protected boolean shouldStopProcessingOnResult(T result){
        processingMonitor.checkedStopProcessingOnResult();
        return false;
    }

    @SuppressWarnings("unchecked")
    protected TA aggregateResult(TA aggregatedSoFar, T next) {
        processingMonitor.aggregatedResult();
        // The default keeps only the newest row's value and discards aggregatedSoFar.
        return (TA) next;
    }

    private void checkContinueConditions(ResultSet rs, TA aggregatedResult) throws SQLException {
        // Short-circuits, so the record-level hooks are not consulted once a stop was already
        // requested.
        if (processingMonitor.shouldContinueProcessing() &&
                shouldStopAfterProcessedRecord(rs, aggregatedResult))
            processingMonitor.stopProcessing();
    }

    /**
     * The last term stops the loop when every hook of the row was the default. With rows "a" and
     * "b" and no overrides, row "a" is processed and the loop stops, so run returns "a".
     * Overriding any hook without calling super leaves its flag unset and lets the loop continue.
     */
    private boolean shouldStopAfterProcessedRecord(ResultSet rs, TA aggregatedResult) throws SQLException {
             return shouldStopProcessingOnRecord(rs) ||
                    shouldStopProcessingOnAggregatedResult(aggregatedResult) ||
                    processingMonitor.recordWasNotHandledByUser();
    }

    protected boolean shouldStopProcessingOnRecord(ResultSet rs) throws SQLException {
        processingMonitor.checkedStopProcessingOnRecord();
        return false;
    }

    protected boolean shouldStopProcessingOnAggregatedResult(TA aggregatedResult){
        processingMonitor.checkedStopProcessingOnAggregatedResult();
        return false;
    }

    /**
     * The default returns the aggregate unchanged. It is also reached for an empty result, as
     * traced in processQuery.
     */
    protected TA handleRecordsRemained(TA aggregatedResult){
        return aggregatedResult;
    }

    /**
     Zatrzymuje przetwarzanie kolejnych rekordów.
     */
    protected void stopProcessing(){
        // When called from a hook, the loop ends after the current row; when called before
        // processRecords, it is cleared again.
        processingMonitor.stopProcessing();
    }

    private class ProcessingMonitor{
        private boolean processingWasStopped;
        private boolean recordWasAggregated;
        private boolean resultWasAggregated;
        private boolean stopProcessingOnRecordWasChecked;
        private boolean stopProcessingOnResultWasChecked;
        private boolean stopProcessingOnAggregatedResultWasChecked;

        public void startedProcessingQuery(){
            processingWasStopped = false;
        }

        public boolean shouldContinueProcessing(){
            return !processingWasStopped;
        }

        public void stopProcessing(){
            processingWasStopped = true;
        }

        /**
         * Called at the start of each row, so the flags describe only the row being processed.
         */
        public void startedProcessingRecord(){
            recordWasAggregated = false;
            resultWasAggregated = false;
            stopProcessingOnRecordWasChecked = false;
            stopProcessingOnResultWasChecked = false;
            stopProcessingOnAggregatedResultWasChecked = false;
        }

        // all flags are set only by the default implementations, so all set means nothing was overridden
        public boolean recordWasNotHandledByUser(){
            return  recordWasAggregated &&
                    resultWasAggregated &&
                    stopProcessingOnRecordWasChecked &&
                    stopProcessingOnResultWasChecked &&
                    stopProcessingOnAggregatedResultWasChecked;
        }

        public void aggregatedRecord(){
            recordWasAggregated = true;
        }

        public void aggregatedResult(){
            resultWasAggregated = true;
        }

        public void checkedStopProcessingOnResult(){
            stopProcessingOnResultWasChecked = true;
        }

        public void checkedStopProcessingOnRecord(){
            stopProcessingOnRecordWasChecked = true;
        }

        public void checkedStopProcessingOnAggregatedResult(){
            stopProcessingOnAggregatedResultWasChecked = true;
        }
    }
}
