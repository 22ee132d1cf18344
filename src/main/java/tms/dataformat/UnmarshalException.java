/*
 * Unchecked exception for input that cannot be decoded: an out-of-range length or bytes the
 * charset decoder rejects.
 */
package tms.dataformat;

public class UnmarshalException extends RuntimeException 
{
    private static final long serialVersionUID = -962250929084475387L;

    public UnmarshalException(Throwable e)
    {
        super(e);
    }

    public UnmarshalException(String msg)
    {
        super(msg);
    }

    public UnmarshalException(String msg, Throwable e)
    {
        super(msg, e);
    }
}
