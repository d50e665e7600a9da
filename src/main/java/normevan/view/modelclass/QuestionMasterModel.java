/*
 * Holds one option row of the question form: the option text typed so far, the row it came from
 * and whether the row is flagged as missing its text.
 */
package normevan.view.modelclass;

public class QuestionMasterModel {

	String txt;
	String position;
	boolean error = false;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt, String position) {
		this.txt = txt;
		this.position = position;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}
