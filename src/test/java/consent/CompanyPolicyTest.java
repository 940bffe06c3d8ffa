/*
 * Checks that Gson fills a CompanyPolicy from the snake_case keys company_id, company_name and
 * policy_url, and that equals and hashCode depend on all three values: two policies from the same
 * three strings are equal with equal hashes, and changing any single one makes them unequal.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class CompanyPolicyTest {
    private final Gson gson = new Gson();

    /**
     * Values are pasted into the JSON unescaped, so they must hold no quote or backslash.
     */
    private CompanyPolicy policy(String id, String name, String url) {
        return gson.fromJson("{\"company_id\":\"" + id + "\",\"company_name\":\"" + name + "\",\"policy_url\":\"" + url + "\"}",
                CompanyPolicy.class);
    }

    @Test
    public void gsonFillsPolicyAndEqualityTakesAllThreeValues() {
        CompanyPolicy policy = policy("7", "Acme", "https://acme.test/privacy");
        assertEquals("7", policy.getCompanyId());
        CompanyPolicy same = policy("7", "Acme", "https://acme.test/privacy");
        assertEquals(policy, same);
        assertEquals(policy.hashCode(), same.hashCode());

        assertNotEquals(policy, policy("8", "Acme", "https://acme.test/privacy"));
        assertNotEquals(policy, policy("7", "Other", "https://acme.test/privacy"));
        assertNotEquals(policy, policy("7", "Acme", "https://other.test/privacy"));
    }
}
