/*
 * Holds the state of one question row in a form: the answer chosen by radio button, check or free
 * text, a per-option checkbox array, and the row's ids, type, count, header text and header
 * visibility. It also keeps mandatory and error flags. checkCb uses the mandatory flag and the
 * checkbox array to decide whether a required multi-choice row has an answer. setCb(int) must run
 * before the indexed setter or checkCb, because both read the array it creates.
 */
package normevan.view.modelclass;

import android.app.Activity;

public class Model extends Activity {

	
	int radio;
	int check;
	Boolean[] cb;
	String edit;
	int posit;
	int EditTextId;
	int id;
	int Type;
	int Count;
	int headerVisibility;
	
	/**
	 * Both flags start false, so a row is optional and error-free until a caller sets otherwise.
	 */
	boolean mandatory = false;
	boolean error = false;
	
	 public Model(){
		 
	 }
	 
	public Model(int radio ) {

		this.radio = radio;
	}

	public boolean isError() {
		return error;
	}

	
	String TemplateHeader;

	public void setHeaderVisibility(int headerVisibility) {
		this.headerVisibility = headerVisibility;
	}

	public int getHeaderVisibility() {
		return headerVisibility;
	}

	public void setError(boolean error) {
		this.error = error;
	}
	
	
	public boolean isMandatory() {
		return mandatory;
	}
	
	
	public void setMandatory(boolean mandatory){
				
		this.mandatory = mandatory;
	}
	
	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type){
		
		Type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEditTextId() {
		return EditTextId;
	}

	public void setEditTextId(int EditTextId) {
		this.EditTextId = EditTextId;
	}

	public void setSubTemplateHeader(String TemplateHeader){
		
		this.TemplateHeader = TemplateHeader;
	}

	public String getSubTemplateHeader() {
		return TemplateHeader;
	}

	public int getRadio() {
		return radio;
	}

	public void setRadio(int radio) {

		this.radio = radio;
	}

	public void setCheck(int check) {
		
		this.check = check;
	}

	public int getCheck() {
		return check;
	}

	public Boolean[] getCb() {
		return cb;
	}

	/**
	 * Replaces any earlier array with i entries that all start false, so a later checkCb sees
	 * "nothing ticked" rather than null entries.
	 */
	public void setCb(int i) {

		cb = new Boolean[i];
		for (int j = 0; j < cb.length; j++) {
			cb[j] = false;
		}
	}

	/**
	 * Index i must lie in 0..length-1 of the array made by setCb(int); earlier ticks are kept,
	 * because only that one slot changes.
	 */
	public void setCb(int i, Boolean cb) {

		this.cb[i] = cb;

	}

	public String getEdit() {
		return edit;
	}

	public void setEditpos(int pos) {

		this.posit = pos;
	}

	public int getEditpos() {

		return posit;
	}

	public void setEdit(String edit) {

		this.edit = edit;
	}
	
	
	/**
	 * Returns false only when the row is mandatory and every box is false; for example, three
	 * boxes all false give notselected = 3, which equals the length, so the result is false, while
	 * one true box gives 2 and the result is true. An optional row returns true without reading
	 * the array.
	 */
	public boolean checkCb(){
		
		boolean result;
		
		if(isMandatory()){
		
		int notselected = 0;
		
		for(int i = 0; i < cb.length; i ++){
		
			
			if(cb[i] == false){
				
				notselected++;
			}
			
		}
		
		if(cb.length == notselected){
		
		result = false;
		}else{
			
			result = true;	
		}
		}else{
			result = true;
		}
		
		return result;
	}
	

}
