/*
 * Parses an XML raw resource into named validator definitions held in static maps, and builds
 * InputValidator instances from them. init reads the document with a pull parser: a va element
 * opens a validator, a nested v element opens a rule group for one view id, and each nested r
 * element becomes a Rule in that group. End tags commit the group and then the validator. inflate
 * loads the default resource on first use and copies one named definition, in document order, into
 * a new InputValidator wired to the given Activity.
 */
package com.velralio.android.railway.base.inputvalidator;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class InputValidatorManager
{

	public static final String TAG = "InputValidatorManager";

	public static final String TAG_INPUTVALIDATORS = "input-validators";
	public static final String TAG_VALIDATOR = "va";
	public static final String TAG_RULE = "r";
	public static final String TAG_VIEW = "v";

	public static final String ATTR_NAME = "n";
	public static final String ATTR_ID = "id";
	public static final String ATTR_RULE = "r";
	public static final String ATTR_TYPE = "t";

	public static final int TYPE_UNDEFINED = 0;
	public static final int TYPE_STRING = 1;
	public static final int TYPE_INTEGER = 2;
	public static final int TYPE_BOOLEAN = 3;
	public static final int TYPE_DOUBLE = 4;
	public static final int TYPE_DATE = 5;

	/**
	 * Maps each validator name to its own map from view id to a list of Rule. init fills it, and
	 * inflate and printValidator read it.
	 */
	private static HashMap<String, HashMap<Integer, ArrayList>> s_validators = null;
	/**
	 * Maps each validator name to its view ids in document order, because iterating a HashMap
	 * would lose that order.
	 */
	private static HashMap<String, ArrayList> s_validatorViewsIndex = null;

	/**
	 * One parsed r element: its numeric type and its Integer parameters, with resource names
	 * already resolved to ids.
	 */
	static class Rule
	{
		public int type;
		public ArrayList params;
	}

	public static final void init(Context context, int resId)
	{
		try
		{
			XmlPullParserFactory pfactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pfactory.newPullParser();
			InputStream in = context.getResources().openRawResource(resId);

			parser.setInput(in, "utf-8");

			int eventType = parser.next();
			HashMap<Integer, ArrayList> curValidator = null;
			Integer curViewId = 0;
			Rule curRule = null;
			ArrayList curRuleGroup = null;
			String curValidatorName = null;
			String tag = null;
			ArrayList viewIdIndex = null;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						tag = parser.getName();

						// The root tag replaces both static maps, so a second init discards
						// earlier definitions.
						if (TAG_INPUTVALIDATORS.equals(tag))
						{
							s_validators = new HashMap<String, HashMap<Integer, ArrayList>>();
							s_validatorViewsIndex = new HashMap<String, ArrayList>();
						} else if (TAG_VALIDATOR.equals(tag))
						{
							curValidator = new HashMap<Integer, ArrayList>();
							// Attributes are read by position, not by the ATTR_ names, so the
							// validator name must be the first attribute.
							curValidatorName = parser.getAttributeValue(0);
							viewIdIndex = new ArrayList();
						} else if (TAG_VIEW.equals(tag))
						{
							curRuleGroup = new ArrayList();

							int count = parser.getAttributeCount();

							if (count > 0)
							{
								// The first attribute names a field of R.id, which is read by
								// reflection as the int view id. A v element without attributes
								// gets id 0.
								curViewId = R.id.class.getField(parser.getAttributeValue(0)).getInt(null);
							} else
							{
								curViewId = 0;
							}
						} else if (TAG_RULE.equals(tag))
						{
							curRule = new Rule();
							// The first attribute is the rule type, and an optional second one is
							// a comma-separated parameter list; for example "3,12" yields params
							// [3, 12].
							curRule.type = Integer.parseInt(parser.getAttributeValue(0));
							curRule.params = new ArrayList();

							if (parser.getAttributeCount() > 1)
							{
								String curRuleParams = parser.getAttributeValue(1);
								String[] paramArray = curRuleParams.split(",");

								for (int i = 0, len = paramArray.length; i < len; i += 1)
								{
									String stringparam = paramArray[i];
									int resInt = 0;

									// A # prefix resolves a string resource and @ resolves a view
									// id by field name. Anything else must parse as an int,
									// otherwise the exception ends parsing in the catch below.
									if (stringparam.startsWith("#"))
									{
										//string resource id
										resInt = R.string.class.getField(stringparam.substring(1)).getInt(null);
									} else if (stringparam.startsWith("@"))
									{
										//view resource id
										resInt = R.id.class.getField(stringparam.substring(1)).getInt(null);
									} else
									{
										resInt = Integer.parseInt(stringparam);
									}

									curRule.params.add(resInt);
								}
							}
						}

						break;
					case XmlPullParser.END_TAG:
						tag = parser.getName();

						if (TAG_VALIDATOR.equals(tag))
						{
							s_validators.put(curValidatorName, curValidator);
							s_validatorViewsIndex.put(curValidatorName, viewIdIndex);
						} else if (TAG_VIEW.equals(tag))
						{
							//存放视图ID到索引里
							viewIdIndex.add(curViewId);
							//存放规则组到map中
							curValidator.put(curViewId, curRuleGroup);
						} else if (TAG_RULE.equals(tag))
						{
							curRuleGroup.add(curRule);
						} else if (TAG_INPUTVALIDATORS.equals(tag))
						{
						}

						break;
				}

				eventType = parser.next();

			}

			in.close();
		} catch (Exception e)
		{
			// Any parse, reflection or I/O error is only logged, and the maps keep whatever was
			// filled before it.
			LogWriter.logException(TAG, "init input validators failed!", e);
		}

		return;
	}

	/**
	 * Needs init to have run, since it iterates s_validators directly. Each validator is logged at
	 * verbose level as its name, followed by one block per view id listing each rule's type and
	 * params.
	 */
	public static final void printValidator()
	{
		for (Map.Entry<String, HashMap<Integer, ArrayList>> _curValidator : s_validators.entrySet())
		{
			String _curValidatorName = _curValidator.getKey();
			StringBuffer value = new StringBuffer();
			value.append("----------------------------------");
			HashMap<Integer, ArrayList> _curValidatorMap = _curValidator.getValue();

			for (Map.Entry<Integer, ArrayList> _currvalidator : _curValidatorMap.entrySet())
			{
				StringBuffer sb = new StringBuffer();
				Integer viewId = _currvalidator.getKey();
				sb.append("\n");
				sb.append("view id:" + viewId);
				ArrayList ruleGroup = _currvalidator.getValue();
				sb.append("\n");

				for (int i = 0, k = ruleGroup.size(); i < k; i += 1)
				{
					Rule rule = (Rule) ruleGroup.get(i);
					sb.append("        rule type:" + rule.type);
					sb.append("    ");
					sb.append("params:");

					for (int j = 0, size = rule.params.size(); j < size; j += 1)
					{
						sb.append(rule.params.get(j));
						sb.append(",");
					}

					sb.append("\n");
				}
				value.append(sb.toString());
			}

			value.append("\n");
			value.append("----------------------------------");
			Log.v(TAG, (_curValidatorName + ":" + "\n" + value.toString()));
		}
	}

	public static final InputValidator inflate(Activity activity, String name)
	{
		InputValidator validator = null;

		// Loads the default definitions from R.raw.input_validators on first use.
		if (s_validators == null || s_validatorViewsIndex == null)
		{
			init(activity, R.raw.input_validators);
		}

		HashMap<Integer, ArrayList> validatorData = s_validators.get(name);
		ArrayList validatorDataIndex = s_validatorViewsIndex.get(name);
		if (validatorData != null)
		{
			validator = new InputValidator();
			//按照规则定义时的视图顺序添加规则信息。
			for (int i = 0, j = validatorDataIndex.size(); i < j; i++)
			{
				// The rule lists are passed by reference, not copied, so every validator inflated
				// under one name shares them. If a view id is listed twice, its last rule group is
				// kept and checked only once.
				validator.addRule(Utils.convertToInt(validatorDataIndex.get(i), 0), validatorData.get(validatorDataIndex.get(i)));
			}
			// The Activity must implement both InputValidator.Callback and
			// InputValidator.IValidator, or these casts throw ClassCastException.
			validator.setCallback((InputValidator.Callback) activity);
			validator.setValidator((InputValidator.IValidator) activity);
		}

		return validator;
	}

}
