// Stand-in for the host app's login screen (com.velralio.activity.others.LoginActivity): a plain screen
// built in code; it signs the typed account in (User) and returns RESULT_OK.
package com.velralio.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velralio.myelong.usermanager.User;

public class LoginActivity extends Activity {
    private EditText account;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(this);
        account.setHint("手机号/用户名");
        account.setSingleLine();
        password = new EditText(this);
        password.setHint("密码");
        password.setSingleLine();
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(LoginActivity.this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                User.getInstance().login(name, pwd);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(account);
        layout.addView(password);
        layout.addView(login);
        setContentView(layout);
    }
}
