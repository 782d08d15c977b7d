package permission;

public enum PermissionResult
{
    /**
     * 授权允许
     */
    GRANT(0),
    /**
     * 授权被拒绝 Denied
     */
    DENIED(-1),
    /**
     * A third outcome, with code -2, separate from grant and denial.
     */
    IGNORE(-2),
    ;

    private int code;

    PermissionResult(int code)
    {
        this.code = code;
    }

}
