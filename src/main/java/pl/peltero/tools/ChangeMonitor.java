package pl.peltero.tools;

public class ChangeMonitor
{
    private Object lastValue;

    // spec. value zaraz po wywolaniu konstruktora bedzie zawsze traktowane w sensie Changed()
    public ChangeMonitor( Object initialValue )
    {
        lastValue = initialValue;
    }

    public boolean isChanged( Object value )
    {
        boolean chng= !value.equals(lastValue);
        lastValue= value;
        return chng;
    }
}
