/*
 * Operation rules are read as properties from a resource beside this class. A check then uses a
 * logical drive's status, state bits and RAID level to decide whether an operation is not
 * permitted. notPermit copies the drive values through setParameter and then parses the rule text
 * stored under the lowercased operation name.
 */
package veltevan;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Properties;

public class LdOpSetting extends Properties {
	InputStream in = null;
	int ldState,ldStatus,raidlev;

	public LdOpSetting() {
		try {
			in = LdOpSetting.class.getResource("ldOPSetting.def").openStream();
			try {
				this.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public LdOpSetting(String file) {
		try {
			in = LdOpSetting.class.getResource(file).openStream();
			try {
				this.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean canAbort(String op, DummyLD ld) {
		setParameter(ld);
		return true;
	}


	public boolean notPermit(String op, DummyLD ld) {

		setParameter(ld);
		// A missing entry gives null, which StringReader rejects with an exception.
		String vs = this.getProperty(op.toLowerCase());
		// Each top-level group is checked when its closing parenthesis arrives. (a) matches when
		// the RAID level is below a, and (a,b) matches when the status equals a and state bit b is
		// set. A -1 makes that part a wildcard, and (-1,-1) never matches. Example: (2,3) with
		// status 2 and state 8 matches, since 1<<3 is 8. Parsing stops at the first match.
		StreamTokenizer list = new StreamTokenizer(new StringReader(vs));
		int p = 0;
		byte c = 0;
		int[] num = new int[2];
		boolean rc = false;

		try {
			while ( (list.nextToken() != StreamTokenizer.TT_EOF) && rc == false ) {
				switch (list.ttype) {
				case (StreamTokenizer.TT_NUMBER):
					num[c] = (int)list.nval;
					break;

				case (StreamTokenizer.TT_WORD):
					break;

				default:
					char w = (char)list.ttype;
					if (w == '(') {
						p++;
					} else if (w == ')') {
						if (--p ==0) {
							if (c == 1) {
								if (num[0] == -1 || num [1] == -1) {
									if (num[0] == -1 && num[1] != -1) {
										if ( (ldState & (1<<num[1])) != 0) {
											rc = true;
										}
									} else if (num[0] != -1 && num[1] == -1) {
										if(num[0] == ldStatus) {
											rc = true;
										}
									}
								} else {
									if (num[0] == ldStatus && (ldState & (1<<num[1])) != 0 ) {
										rc = true;
									}
								}
							} else {
								rc = raidlev<num[0];
							}
						}
						c = 0;
						num[0] = num[1] = 0;
					} else if (w == ',') {
						c = 1;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rc;
	}

	public void setParameter(DummyLD ld) {
		ldState = ld.state;
		ldStatus = ld.getStatus();
		raidlev = ld.raidLv;

	}

}
