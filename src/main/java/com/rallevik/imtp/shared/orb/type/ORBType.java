/*
 * Defines the contract every ORB value type follows: write itself to an output buffer and read
 * itself back, failing with ORBException.
 */
package com.rallevik.imtp.shared.orb.type;

import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.error.ORBException;

public interface ORBType
{
	public void encode(BufOutputStream buf);
	public void decode(BufInputStream buf) 
		throws ORBException;
}
