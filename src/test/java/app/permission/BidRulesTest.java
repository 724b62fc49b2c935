package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import model.AdConfig;

/** The rules the loaders apply to each network's ads: keyword filter, discount, ad count. */
public class BidRulesTest {

    @Test
    public void keywordsDropAdsDiscountsClampAndAtLeastOneAdIsAskedFor() {
        assertTrue(KeywordFilter.isFiltered("loan, casino", "Best casino", null));
        assertFalse(KeywordFilter.matches("loan,,", "Weather", "typhoon"));
        assertFalse(KeywordFilter.isFiltered("", "loan", "loan"));

        assertEquals(0.15f, PriceUtil.toRatio(15), 0.0001f);
        assertEquals(1f, PriceUtil.getDiscountRate(150), 0f);
        assertEquals(0f, PriceUtil.discountOf(-5), 0f);

        AdConfig config = new AdConfig();
        assertEquals(1, AdCountCalculator.calculate(config));
        config.setAdCount(3);
        assertEquals(3, AdCountCalculator.getAdCount(config));
    }
}
