package ir.metrix;

/**
 * The four numbers of the app's SDK signature (the decoded manifest "metrix_signature", read from
 * JSON such as {"first":1,"second":2,"third":3,"fourth":4}); they select and salt the signed
 * request parameters.
 */
public final class SDKSignature {
    public long first;
    public long second;
    public long third;
    public long fourth;

    public SDKSignature() {
    }

    public SDKSignature(long first, long second, long third, long fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public String toString() {
        return "SDKSignature(first=" + this.first + ", second=" + this.second + ", third=" + this.third + ", fourth=" + this.fourth + ')';
    }
}
