/*
 * Base screen that wraps each subclass layout in a slide-in navigation drawer. onCreate inflates
 * the frame layout and builds the two slide animations. It then wires the drawer toggle, account,
 * subscribe, contact and search controls, and gives the static category table to ExpListAdapter.
 * Group and child clicks restore the colour of the previously selected row, record the new one,
 * and end in onItemClick with the indices and category name. setContentView is overridden to
 * inflate into linBase, so subclasses may call it only after super.onCreate has run. onResume
 * refreshes the sign-in label that the sign-in and subscribe handlers compare against.
 */
package com.dordatia.android.drawer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dordatia.android.DatabaseAccessor;
import com.dordatia.android.LoginManager;
import com.dordatia.android.R;
import com.dordatia.android.Utils;
import com.dordatia.android.activities.ContactUsListActivity;
import com.dordatia.android.activities.LoginActivity;
import com.dordatia.android.activities.LogoutActivity;
import com.dordatia.android.activities.SubscribeActivity;

public class DrawerActivity extends FragmentActivity 
{
	
	/**
	 * True while the drawer is shown; both toggle buttons read and flip it, so they stay in step.
	 */
	public Boolean drawOut = false;
	TextView signINTxt;
	TextView subscribeTxt;
	TranslateAnimation drawerLeft;
	TranslateAnimation drawerRight;
	View drawerLay;
	LinearLayout linBase;
	public Button menu;
	public Utils utils;
	TextView titlebar;
	EditText searchEdit;
	DatabaseAccessor da;
	
	
	 /**
	  * Category table: the first index is the top-level group, the second an entry in it, the
	  * third a row and the fourth a name pair. Row 0 of each entry holds the group title and the
	  * entry title; further rows list sub-items. Only group 2 (Sectors) has sub-item rows, so only
	  * it gets a nested list, while group 1 (Deals) shows its entry titles as plain children.
	  */
	 static final String[][][][] listdesc = {
	       	
		   {
			   {{"Top Stories",""},}
			   
		   },
		   {
			   {{"Deals","M & A"},},
			   {{"Deals","Private Equity"},},
			   {{"Deals","Venture Capital"},},
			   {{"Deals","Public Equity"},},
		   },
		   {
			   {{"Sectors","Consumer"},{"FMCG",""},{"Education",""},{"Food & Agri",""},{"Retail",""}, },
			   {{"Sectors","Infrastructure"},{"Power",""},{"Transportation",""},{"Construction",""}, {"Urban Infra",""},{"Cleantech",""},{"Real Estate",""},},
			   {{"Sectors","Healthcare"},{"Pharmaceuticals",""},{"Healthcare Services",""},{"Medical Devices",""},},
			   {{"Sectors","Manufacturing"},{"Engineering",""},{"Commodities",""},{"Textiles",""},},
			   {{"Sectors","TMT"},{"Telecom",""},{"Media & Entertainment",""},{"Technology",""} },
			   {{"Sectors","Finance"},{"Banking",""},{"Microfinance",""},{"Alternative Investment",""}, {"Economy",""},},
		   },
		   {
			   {{"Columns", ""}}
		   },
		   {
			   {{"Interviews", ""}}
		   },
		   {
			   {{"Blogs", ""}}
		   },
		   {
			   {{"VCCTV", ""}}
		   },
		   {
			   {{"Events", ""}}
		   },
    };
	 
	 ExpListAdapter expListAdapter;
	 public void onCreate(final Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 
		 // Calls the superclass version because this class's setContentView inflates into linBase,
		 // which is still null at this point.
		 super.setContentView(R.layout.activity_main);
		 
		 

		 utils = new Utils(getApplicationContext());
		 titlebar = (TextView)findViewById(R.id.titlebar);
		 utils.ChangeFontsBold(titlebar);
		 // Needs titlebar, which is assigned just above; this String overload writes into the
		 // custom title bar view.
		 setTitle("DordaTia");
		 linBase =(LinearLayout)findViewById(R.id.linBase);
		 drawerLay = findViewById(R.id.drawer);
		 utils.changeFonts((ViewGroup) drawerLay);
		 // Slides the drawer from its place to one full own width to the left, which puts it off
		 // screen.
		 drawerLeft=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
          TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
          TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
          TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		 
		 
		 // Reverse move: starts one width to the left and ends in place.
		 drawerRight=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
          TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
          TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
          TranslateAnimation.RELATIVE_TO_SELF, 0.0f); 
		 
		 
		 drawerRight.setDuration(400);
		 drawerLeft.setDuration(400);
		 drawerLeft.setAnimationListener(new AnimationListener() 
		 {
			
			@Override
			public void onAnimationStart(Animation animation) 
			{
				// The drawer is hidden as soon as the slide-out starts, not when it ends.
				drawerLay.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				
			}
		});
		 
		 menu=(Button)findViewById(R.id.drawerBut);
		 menu.setOnClickListener(new View.OnClickListener() 
		 {
			
			@Override
			public void onClick(View v) 
			{
				// Closing slides out and clears the flag. Opening first makes the drawer visible,
				// because a GONE view is not drawn, then slides it in.
				if(drawOut)
				{
					drawerLay.startAnimation(drawerLeft);
					drawOut = false;
				}
				else
				{
					drawerLay.setVisibility(View.VISIBLE);
						
					drawerLay.startAnimation(drawerRight);
					drawOut = true;
				}
			}
		});
		 
		 
		
		 ImageView slideBackBut = (ImageView)findViewById(R.id.slideBackBut);
		 slideBackBut.setOnClickListener(new OnClickListener() 
		 {
			
			@Override
			public void onClick(View v)
			{
				
				// Same toggle as the menu button, so either control opens or closes the drawer.
				if(drawOut)
				{
					drawerLay.startAnimation(drawerLeft);
					drawOut = false;
				}
				else
				{
					drawerLay.setVisibility(View.VISIBLE);
						
					drawerLay.startAnimation(drawerRight);
					drawOut = true;
				}
				
			}
		});
		 
		 ImageView signInBut =  (ImageView)findViewById(R.id.signInBut);
		 signInBut.setOnClickListener(new OnClickListener() 
		 {
			
			@Override
			public void onClick(View v) 
			{
				// The label is compared ignoring case because onResume writes "Sign in". With
				// network and any other label, a user is logged in, so the tap falls through to
				// the logout question.
				if(signINTxt.getText().toString().equalsIgnoreCase("Sign In") && utils.isNetworkAvailable())
				{
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.putExtra("Activity", 2);
					startActivity(intent);
				}
				else if(!utils.isNetworkAvailable())
				{
					utils.showMessageDialog(DrawerActivity.this, "No internet connection available");
				}
				else 
				{
				showMessageDialog("Are you sure you want to logout?");
				}
			}
		});
		 
		 ImageView subscribeBut =  (ImageView)findViewById(R.id.subscribeBut);
		 subscribeBut.setOnClickListener(new OnClickListener() 
		 {
			
			@Override
			public void onClick(View v) {
				// Subscribing is offered only while signed out; when signed in, a tap does
				// nothing, with or without network.
				if(signINTxt.getText().toString().equalsIgnoreCase("Sign In") && utils.isNetworkAvailable())
				{
					Intent intent = new Intent(getApplicationContext(), SubscribeActivity.class);
					startActivity(intent);
				}
				else if(!utils.isNetworkAvailable() && signINTxt.getText().toString().equalsIgnoreCase("Sign In") )
				{
					utils.showMessageDialog(DrawerActivity.this, "No internet connection available");
				}
			}
		});
		 
		 ImageView contactUsBut = (ImageView)findViewById(R.id.contactBut);
		 contactUsBut.setOnClickListener(new OnClickListener() 
		 {
			
			@Override
			public void onClick(View v) 
			{
				da = DatabaseAccessor.getInstance();
				// An empty contact list from the database is reported as missing connectivity, and
				// no screen opens.
				if(da.getContactUs().nodes.size() > 0)
				{
				Intent intent = new Intent(getApplicationContext(), ContactUsListActivity.class);
				startActivity(intent);
				}
				else
				{
					utils.showMessageDialog(DrawerActivity.this, "No internet connection available");
				}
			}
		});
		 
		 final ExpandableListView expListView = (ExpandableListView) findViewById(R.id.expandableListView);
		 ExpandableListView.OnChildClickListener innerChildListener = new OnChildClickListener() 
		 {
				
				@Override
				public boolean onChildClick(ExpandableListView expandableListView, View v, int groupPosition,
						int childPosition, long id) {
					// Handles taps on sub-items inside the nested Sectors list. The old child
					// colour is restored and the adapter's highlight index is set to -1, so no
					// top-level row stays highlighted.
					if(selectedChild != null)
					{
						removeColor(selectedChild);
						selectedChild = v;
						expListAdapter.setPosition(-1);
						TextView txt = (TextView)selectedChild.findViewById(R.id.childname);
						txt.setTextColor(getResources().getColor(R.color.themeTxtColor));
					}
					else
					{
						selectedChild = v;
						expListAdapter.setPosition(-1);
						TextView txt = (TextView)selectedChild.findViewById(R.id.childname);
						txt.setTextColor(getResources().getColor(R.color.themeTxtColor));
					}
					// Positions here are level-2 ones, and +1 skips the title row. For example,
					// Healthcare (2) and its first item give listdesc[2][2][1][0] =
					// "Pharmaceuticals".
					onItemClick(2,groupPosition,childPosition,(listdesc[2][groupPosition][childPosition + 1][0]));
					return false;
				}
			};
			
			
			 expListAdapter = new ExpListAdapter(this, expListView, listdesc, innerChildListener);
	        expListView.setAdapter(expListAdapter);
		 
		 expListView.setOnGroupClickListener( new OnGroupClickListener()
	        {
	          public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
	          {
	        	  // Deals and Sectors only expand; every other group is a leaf that is selected
	        	  // and opened directly.
	        	  if(groupPosition != 2 && groupPosition != 1)
	        	  {
	        	  if(selectedGroup != null)
					{
						removeGroupColor(selectedGroup);
						if(selectedChild != null)
						{
						removeColor(selectedChild);
						}
						
						selectedGroup = v;
						// Stores the group index so getGroupView keeps it highlighted when rows
						// are redrawn, in addition to recolouring the tapped view now.
						expListAdapter.setPosition(groupPosition);
						TextView groupTxt = (TextView)selectedGroup.findViewById(R.id.groupname);
						groupTxt.setTextColor(getResources().getColor(R.color.themeTxtColor));
					}
					else
					{
						selectedGroup = v;
						expListAdapter.setPosition(groupPosition);
						if(selectedChild != null)
						{
						removeColor(selectedChild);
						}
						TextView groupTxt = (TextView)selectedGroup.findViewById(R.id.groupname);
						groupTxt.setTextColor(getResources().getColor(R.color.themeTxtColor));
					}
					// A leaf group reports its title with -1 for both child indices; for example,
					// group 3 gives "Columns".
					onItemClick(groupPosition, -1, -1, (listdesc[groupPosition][0][0][0]));
	        	  }
	        	  else
	        	  {
	        		  expListAdapter.setPosition(-1);
	        		  
	        	  }
	    	// Returning false lets the list run its own expand or collapse for Deals and Sectors.
	    	return false;
	          }
	        });
		 
		 // Keep only one group expanded at a time
		 expListView.setOnGroupExpandListener(new OnGroupExpandListener() 
			{
	           @Override
	           public void onGroupExpand(int groupPosition) 
	           {
	        	   // position starts at -1 and afterwards holds the last group expanded, which is
	        	   // the one collapsed here.
	        	   if(position != groupPosition)
	        	     {
	        		   expListView.collapseGroup(position);
	        	     }
	           
	        	      position = groupPosition;
	           }
	          });
		
		
		
		  expListView.setOnChildClickListener(new OnChildClickListener() 
		        {
			  @Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
				{
					expListAdapter.setPosition(-1);
					// Group 2 is skipped because its single child is the nested list, whose item
					// taps go to innerChildListener.
					if(groupPosition != 2)
					{
					if(selectedChild != null)
					{
						expListAdapter.setPosition(-1);
						removeColor(selectedChild);
						selectedChild = v;
						TextView txt = (TextView)selectedChild.findViewById(R.id.childname);
						txt.setTextColor(getResources().getColor(R.color.themeTxtColor));
					}
					else
					{
						selectedChild = v;
						expListAdapter.setPosition(-1);
						TextView txt = (TextView)selectedChild.findViewById(R.id.childname);
						txt.setTextColor(getResources().getColor(R.color.themeTxtColor));
					}
					
					
					
				// Reports the entry title; for example, group 1, child 2 gives
				// listdesc[1][2][0][1] = "Venture Capital".
				onItemClick(groupPosition,childPosition,-1,(listdesc[groupPosition][childPosition][0][1]));
					
					}
					return false;
				}
		        });
		
		  
		 View drawerButContainer = findViewById(R.id.drawerButContainer);
		 // An empty listener still makes the container clickable, so taps on it are taken here and
		 // do nothing.
		 drawerButContainer.setOnClickListener(new OnClickListener() 
		 {
			
			@Override
			public void onClick(View v) 
			{
				
			}
		});
		
					 searchEdit = (EditText)findViewById(R.id.searchEdit);
					 searchEdit.setOnEditorActionListener(new OnEditorActionListener() 
		 {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
					{
						// Only the keyboard's search action starts a search; the typed text goes
						// to SearchActivity under "searchWord". Returning false leaves the
						// editor's default handling in place.
						if( actionId == EditorInfo.IME_ACTION_SEARCH)
						{
							System.out.println("SearchWord : " + searchEdit.getText().toString() );
							Intent intent = new Intent(getApplicationContext(), SearchActivity.class).putExtra("searchWord", searchEdit.getText().toString());
	    	 				startActivity(intent);
					}
						
						return false;
					}
					});
		 
		 
	 }
	 /**
	  * Receives (group, -1, -1, title) for a leaf group, (1, entry, -1, title) for a Deals entry,
	  * and (2, sector, sub-item, name) for a Sectors sub-item. This version only hides the soft
	  * keyboard tied to the search field.
	  */
	 public void onItemClick(int groupPosition,int childPosition,int innerChildPosition,String catName)
	 {
		 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		 
	 }
	 @Override
	protected void onResume()
	 {
		super.onResume();
		 
		// signINTxt is first assigned here, and the lifecycle runs onResume before any tap can
		// reach the click handlers that read it.
		signINTxt = (TextView)findViewById(R.id.signINTxt);
		subscribeTxt = (TextView)findViewById(R.id.subscribtxt);
		LoginManager loginManager = LoginManager.getInstance();
		boolean isLoggedIn = loginManager.isLogedIn(this);
		// A signed-in user gets the subscribe row hidden and a "Sign Out" label, which the sign-in
		// handler treats as a logout request.
		if(isLoggedIn)
		{
		findViewById(R.id.subscribeLayout).setVisibility(View.GONE);	
		signINTxt.setText("Sign Out");	
		}
		else
		{
		findViewById(R.id.subscribeLayout).setVisibility(View.VISIBLE);
		signINTxt.setText("Sign in");
		}
	}
public void setTitle(String title)
 {
	 titlebar.setText(title);
 }
 
	/**
	 * Rows last highlighted, kept so the next tap can restore their default colour; both are null
	 * until a first tap.
	 */
	View selectedChild = null;
	View selectedGroup = null;
 /**
  * Last expanded top-level group, for the one-open-group rule; -1 means none has been expanded
  * yet.
  */
 int position = -1;
 public void removeColor(View v)
 {
	 // Accepts both child and group rows: a view without a child name field is treated as a group
	 // row.
	 if(v.findViewById(R.id.childname)  != null)
             {
           	  TextView txt = (TextView)v.findViewById(R.id.childname);
           	  txt.setTextColor(getResources().getColor(R.color.themeTxtColor1));
          	}
          else     
          {
           	  TextView txt = (TextView)v.findViewById(R.id.groupname);
           	  txt.setTextColor(getResources().getColor(R.color.themeTxtColor1));
               }
 }
 
 public void removeGroupColor(View v)
 {
	 TextView txt = (TextView)v.findViewById(R.id.groupname);
   	  txt.setTextColor(getResources().getColor(R.color.themeTxtColor1));
 }
 
 /**
  * Inflates the layout as a child of linBase inside the drawer frame instead of replacing the
  * whole content; linBase must already be set by onCreate.
  */
 public void setContentView(int id)
   {
	 	LayoutInflater inflater = (LayoutInflater) getBaseContext()
	 	      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	  inflater.inflate(id, linBase);
   }
 public void showMessageDialog(String msg) 
	{
	 	// Asks to confirm logout: Back cannot dismiss the dialog, Yes opens LogoutActivity and No
	 	// only closes it.
	 	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	 	// Setting Dialog Title
 	alertDialogBuilder.setTitle("DORDATIA");
 	// Setting Dialog Message
 	alertDialogBuilder.setMessage(msg).setCancelable(false)
 	.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
 		public void onClick(DialogInterface dialog, int id) {
 			// if this button is clicked, close and log out
 			dialog.dismiss();
 			Intent i = new Intent(DrawerActivity.this,LogoutActivity.class);
 			startActivity(i);
 		}
 	})
 	.setNegativeButton("No",new DialogInterface.OnClickListener() {
 		public void onClick(DialogInterface dialog, int which) {
 			// if this button is clicked, close
 			dialog.dismiss();
 			
 		}
 	});
 	// Showing Alert Message
 	AlertDialog alertDialog = alertDialogBuilder.create();
 	alertDialog.show();
		
	}
}
