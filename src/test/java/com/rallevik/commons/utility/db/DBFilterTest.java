/*
 * Checks the SQL text DBFilter produces for single conditions and their combinations.
 */
package com.rallevik.commons.utility.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** DBFilter 生成的 WHERE 条件 */
class DBFilterTest
{
	@Test
	void conditionTreeGivesWhereText()
	{
		DBFilter name = new DBFilter("name", "O'Brien");
		DBFilter id = new DBFilter("id", 5, RelationType.NOTEQUAL);
		// The quote in O'Brien is doubled, as SQL string literals require.
		assertEquals("name = 'O''Brien'", name.getSqlFilter());
		assertEquals("((name = 'O''Brien') and (id <> 5))",
				new DBFilter(name, id, RelationType.AND).getSqlFilter());

		DBFilter like = new DBFilter("label", "OLT%", RelationType.LIKE);
		// generateDBFilter combines from the left. The first two filters are joined and wrapped in
		// extra parentheses, and the result is then joined with the third.
		assertEquals("((((name = 'O''Brien') or (id <> 5))) or (label like 'OLT%'))",
				DBFilter.generateDBFilter(new DBFilter[] { name, id, like }, RelationType.OR).getSqlFilter());
		// A single filter comes back unchanged and an empty array gives null. LIKE, which is not a
		// logical connector, is rejected.
		assertEquals("id <> 5", DBFilter.generateDBFilter(new DBFilter[] { id }, RelationType.AND).getSqlFilter());
		assertNull(DBFilter.generateDBFilter(new DBFilter[0], RelationType.AND));
		assertThrows(IllegalArgumentException.class,
				() -> DBFilter.generateDBFilter(new DBFilter[] { id }, RelationType.LIKE));
	}
}
