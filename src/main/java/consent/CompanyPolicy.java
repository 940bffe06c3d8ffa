/*
 * Holds one company's privacy policy entry, filled by Gson from the JSON fields company_id,
 * company_name and policy_url, and compared by value across all three fields.
 */
package consent;

import com.google.gson.annotations.SerializedName;

public class CompanyPolicy {
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("policy_url")
    private String policyUrl;

    public String getCompanyId() {
        return companyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompanyPolicy that = (CompanyPolicy) o;

        // Expects all three fields to be non-null; a field missing from the parsed JSON makes this
        // throw NullPointerException.
        if (!companyId.equals(that.companyId)) return false;
        if (!companyName.equals(that.companyName)) return false;
        return policyUrl.equals(that.policyUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal policies hash equally.
        int result = companyId.hashCode();
        result = 31 * result + companyName.hashCode();
        result = 31 * result + policyUrl.hashCode();
        return result;
    }
}
