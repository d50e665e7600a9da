/*
 * Login screen that compares the entered email and password with fixed strings; on a match it
 * opens Adminhome and finishes itself, otherwise it shows a toast.
 */
package normevan.view.survivemanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import normevan.view.R;

public class loginhome extends Activity {

	EditText edmailid,edpassword;
	Button login;
	String strmailid,strpwd;
	ActionBar actionBar;
	@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loginscrn);
			
			edmailid = (EditText) findViewById(R.id.txt_mail);
			edpassword = (EditText) findViewById(R.id.txt_pwd);
			login = (Button) findViewById(R.id.btn_logintocontinue);
			
			// To hide ActionBar
			actionBar = getActionBar();
			// getActionBar returns null when the theme has no action bar, and this call would then
			// throw.
			actionBar.hide();
			
			login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					strmailid = edmailid.getText().toString();
					strpwd = edpassword.getText().toString();
					// Exact, case-sensitive comparison with no trimming, so a trailing space makes
					// the login fail.
					if(strmailid.equals("admin@example.com") && strpwd.equals("password"))
					{
						Intent lgin = new Intent(loginhome.this,Adminhome.class);
						edmailid.setText("");
						edpassword.setText("");
						// The fields are cleared and the activity is finished before Adminhome
						// starts, so Back from Adminhome does not return to this screen.
						finish();
						startActivity(lgin);
						}
						else
						{
							Toast.makeText(loginhome.this,"Login error", Toast.LENGTH_LONG).show();
						 }
					}
			});
		}
}
