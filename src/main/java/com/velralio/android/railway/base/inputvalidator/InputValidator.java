/*
 * Runs an ordered set of per-view rules and reports the outcome through callbacks. addRule
 * registers rules per view id and remembers the registration order. validate walks the views in
 * that order and each view's rules in list order, asking the IValidator whether each rule passes.
 * The first failing check fires Callback.onValidateFailed and stops the run, and onValidateSucceed
 * is called only when every check passes. getRuleParams lets the IValidator read the integer
 * parameters of the rule it is checking.
 */
package com.velralio.android.railway.base.inputvalidator;

import com.velralio.android.railway.utils.Debug;
import com.velralio.android.railway.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class InputValidator
{

	public static interface Callback
	{

		public void onValidateSucceed(InputValidator validator);

		public void onValidateFailed(InputValidator validator, int errorViewId, int rule);

	}

	public static interface IValidator
	{

		public boolean isValid(InputValidator validator, int viewId, int rule);

	}

	private IValidator m_validator = null;

	/**
	 * Rule type codes. This class never branches on them; it only forwards each rule's type to the
	 * IValidator and the Callback.
	 */
	public static final int RULE_NONEMPTY = 100;
	public static final int RULE_LIMITRANGE = 101;
	public static final int RULE_LIMITLENGTH = 102;
	public static final int RULE_SAMECONTENT = 103;
	public static final int RULE_DIFFECONTENT = 104;
	public static final int RULE_MINLENGTH = 105;
	//验证姓名的用户名验证器
	public static final int RULE_ACCOUNT_NAME = 106;
	//验证验证码
	public static final int RULE_NONEMPTY_VERIFYCODE = 107;

	private HashMap<Integer, ArrayList> m_rules = new HashMap<Integer, ArrayList>();
	//用来存放规则定义时的ViewId顺序，以便对规则进行检验。
		private ArrayList m_rulesIndex = new ArrayList();
	private Callback m_callback = null;

	public void addRule(Integer viewid, ArrayList rules)
	{
		// A view id that is already present is ignored, so the first rule list registered for it
		// wins and the view is checked only once.
		if (!m_rules.containsKey(viewid))
		{
			m_rulesIndex.add(viewid);
			m_rules.put(viewid, rules);
		}
	}

	public void setValidator(IValidator validator)
	{
		m_validator = validator;
	}

	public void setCallback(Callback callback)
	{
		m_callback = callback;
	}

	public Integer[] getRuleParams(Integer viewid, int rule)
	{
		ArrayList currRules = m_rules.get(viewid);
		Integer[] result = null;

		// Returns the parameters of the first rule of the requested type, each converted with a
		// default of 0, or null when the view has no such rule.
		for (int i = 0, len = currRules.size(); i < len; i += 1)
		{
			InputValidatorManager.Rule r = (InputValidatorManager.Rule) currRules.get(i);

			if (rule == r.type)
			{
				result = new Integer[r.params.size()];

				for (int k = 0, length = result.length; k < length; k += 1)
				{
					result[k] = Utils.convertToInt(r.params.get(k), 0);
				}
				break;
			}
		}

		return result;
	}

	public void validate()
	{
		Debug.d("qkt", " validate() start");
		Integer viewid = 0;
		ArrayList views = null;
		//通过规则索引得到视图ID。
		for (int i = 0, viewLength = m_rulesIndex.size(); i < viewLength; i += 1)
		{
			viewid = Utils.convertToInt(m_rulesIndex.get(i), 0);
			views = (ArrayList) m_rules.get(viewid);

			for (int j = 0, len = views.size(); j < len; j += 1)
			{
				InputValidatorManager.Rule r = (InputValidatorManager.Rule) views.get(j);
				// Example: view A has rules 100 and 102, then view B has rule 100. If A/102 fails,
				// onValidateFailed(A, 102) fires and B is never checked.
				boolean result = checkValidity(viewid, r.type);

				if (!result)
				{
					Debug.d("qkt", " validate() end");
					return;
				}
			}
		}

		Debug.d("qkt", " validate() end");
		if (m_callback != null)
		{
			m_callback.onValidateSucceed(this);
		}
	}

	private boolean checkValidity(Integer viewid, int rule)
	{
		// With no IValidator set, every check passes, so validate ends in onValidateSucceed.
		if (m_validator != null)
		{
			boolean result = m_validator.isValid(this, viewid, rule);

			if (!result)
			{
				if (m_callback != null)
				{
					m_callback.onValidateFailed(this, viewid, rule);
				}

				return false;
			}
		}

		return true;
	}
}
