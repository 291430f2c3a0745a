/*
 * Loads every texture, OBJ model, sound and collision sphere of the helicopter game into static
 * fields, chooses the first Screen, and builds the enemy lists for each level. getStartScreen runs
 * load on a worker thread and shows a loading screen until the loaded flag is set. Screens then
 * read the static models, textures and lists directly, so these fields are shared by every screen
 * and outlive any one activity instance. InitLevel dereferences helicopter, gameTextures and the
 * models that load assigns, so it may run only after loading is done. onCreate starts fetching an
 * interstitial ad, and onBackPressed asks before it leaves a level or the app.
 */
package draridor.helicopter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;

import draridor.helicopter.object.Explosion;
import draridor.helicopter.object.Helicopter;
import draridor.helicopter.object.OverlapLand;
import draridor.helicopter.object.Sphere;
import draridor.helicopter.object.Tank;
import draridor.helicopter.object.Tent;
import draridor.helicopter.object.TowerWarrior;
import draridor.helicopter.object.WorldBullets;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MainActivity extends GLGame {
	public static GLVerticesModel3d land;
	public static GLVerticesModel3d sky;
	public static GLVerticesModel3d towerWarriorObj;
	public static GLVerticesModel3d towerObj;
	public static GLVerticesModel3d tentObj;
	public static GLVerticesModel3d tankObj;
	public static GLVerticesModel3d tankTowerObj;
	public static GLVerticesModel3d bullet;
	public static GLVerticesModel3d grenade;
	public static GLVerticesModel3d sv;
	static GLVerticesModel3d helicopterObj;
	static GLVerticesModel3d helicopterPropeller;
	/**
	 * The seven propeller frames, indexed 0 to 6, in the order they are handed to
	 * helicopter.setPropeller.
	 */
	GLTexture[] texPropeller;
	/**
	 * Maps the names used in load and InitLevel to textures; Hashtable.get returns null for a name
	 * that was never put, so keys must match exactly.
	 */
	public static Hashtable<String, GLTexture> gameTextures; 
	public static Helicopter helicopter;

	/**
	 * Both bullet pools are built in load with the same "bullet" texture and differ only in how
	 * other code uses them.
	 */
	public static WorldBullets worldBullets;
	public static WorldBullets enemyGrenades;

	public static OverlapLand overlapLand;
	
	/**
	 * InitLevel replaces tanks, towerWarriors and tents with new lists, while the three destroyed
	 * lists are created only in load and are not reset by InitLevel.
	 */
	public static List<Tank> tanks;
	public static List<TowerWarrior> towerWarriors;
	public static List<Tent> tents;
	public static List<Tank> destroyedTanks;
	 
	public static List<TowerWarrior> destroyedTowerWarriors;
	
	public static List<Tent> destroyedTents;
	
	public static ArrayList<Explosion> explosions;
	public static Explosion explosion;
	
	/**
	 * 0 makes getStartScreen pick GameFirstScreen and any other value GameMainScreen; the Yes
	 * button of the back dialog sets it back to 0.
	 */
	public static int level=0;
	public static int enemy_destroyed=0;
	/**
	 * InitLevel sets this to the number of enemies it places: 20 for level 1, 27 when level is 2,
	 * and 34 for 3 or more.
	 */
	public static int enemy_count=3;
	
	SoundPool spExplosion;
	int soundIdExplosion;
	
	public static volatile boolean loaded=false;
	
	/**
	 * Runs on the worker thread started in getStartScreen. loaded is set only as the last step, so
	 * once it reads true every static field below has been assigned. helicopter is assigned
	 * partway through, so a non-null helicopter does not mean loading has finished. Like those
	 * fields, loaded is static, so an activity made again sees a load that another one started.
	 */
	public void load(){	 
		
		// At most five streams of this pool can play at once; the sound id from it is handed to
		// Explosion together with the pool itself.
		spExplosion = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        try {
            // If the asset cannot be opened, soundIdExplosion keeps its earlier value, which is 0
            // on the first load.
            soundIdExplosion = spExplosion.load(getAssets().openFd("explosion.mp3"), 1);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
		// A new table is built on every load, so textures from an earlier load are no longer
		// reachable through gameTextures.
		gameTextures = new Hashtable<String, GLTexture>();
		 
		gameTextures.put("helicopter", new GLTexture(this, "helicopter.png"));
	 
        gameTextures.put("propeller_0", new GLTexture(this, "propeller_0.png"));
        gameTextures.put("propeller_1", new GLTexture(this, "propeller_1.png"));
        gameTextures.put("propeller_2", new GLTexture(this, "propeller_2.png"));
        gameTextures.put("propeller_3", new GLTexture(this, "propeller_3.png"));
        gameTextures.put("propeller_4", new GLTexture(this, "propeller_4.png"));
        gameTextures.put("propeller_5", new GLTexture(this, "propeller_5.png"));
        gameTextures.put("propeller_6", new GLTexture(this, "propeller_6.png"));
        
        // Built from the table after the seven puts above; moved earlier, every get would return
        // null and the helicopter would receive empty frames.
        texPropeller = new GLTexture[] { 
        		gameTextures.get("propeller_0"),	
        		gameTextures.get("propeller_1"),
        		gameTextures.get("propeller_2"),
        		gameTextures.get("propeller_3"),
        		gameTextures.get("propeller_4"),
        		gameTextures.get("propeller_5"),
        		gameTextures.get("propeller_6"),
        };	
        gameTextures.put("destroyed", new GLTexture(this, "destroyed.png", true));
       
        gameTextures.put("sky", new GLTexture(this, "sky.png", true));
        gameTextures.put("tank", new GLTexture(this, "tank.png", true));
        gameTextures.put("land", new GLTexture(this, "land.png", true));
        gameTextures.put("bullet", new GLTexture(this, "bullet.png", true));
        gameTextures.put("warrior", new GLTexture(this, "warrior.png", true));
        gameTextures.put("tent", new GLTexture(this, "tent.png", true));
        
        gameTextures.put("e1", new GLTexture(this, "e1.png", true));
        gameTextures.put("e2", new GLTexture(this, "e2.png", true));
        gameTextures.put("e3", new GLTexture(this, "e3.png", true));
        gameTextures.put("e4", new GLTexture(this, "e4.png", true));
        gameTextures.put("e5", new GLTexture(this, "e5.png", true));
        gameTextures.put("e6", new GLTexture(this, "e6.png", true));
        gameTextures.put("e7", new GLTexture(this, "e7.png", true));
        gameTextures.put("e8", new GLTexture(this, "e8.png", true));
        gameTextures.put("e9", new GLTexture(this, "e9.png", true));
        gameTextures.put("e10", new GLTexture(this, "e10.png", true)); 
        gameTextures.put("e11", new GLTexture(this, "e11.png", true)); 
        
        gameTextures.put("transparent", new GLTexture(this, "transparent.png", true)); 
        // The key "sv" does not match its file name; lookups must use the key, not the file name.
        gameTextures.put("sv", new GLTexture(this, "transparent9p.png", true)); 
        
        // Needs the sound pool and sound id from above and the e1 to e11 textures, which become
        // its frames in that order.
        explosion = new Explosion(spExplosion, soundIdExplosion, ObjLoader.load(this,"explosion.obj"), new GLTexture[]{
        		gameTextures.get("e1"),
        		gameTextures.get("e2"),
        		gameTextures.get("e3"),
        		gameTextures.get("e4"),
        		gameTextures.get("e5"),
        		gameTextures.get("e6"),
        		gameTextures.get("e7"),
        		gameTextures.get("e8"),
        		gameTextures.get("e9"),
        		gameTextures.get("e10"),
        		gameTextures.get("e11"),});
		// The helicopter's start position set here is overwritten by InitLevel when a level
		// begins.
		helicopterObj=ObjLoader.load(this,"helicopter_test.obj");
		helicopter=new Helicopter(helicopterObj, gameTextures.get("helicopter"), gameTextures.get("destroyed"));
        helicopter.position.set(0, 120, 0);
		
		helicopterPropeller=ObjLoader.load(this,"helicopter_propeller.obj");
		// Uses texPropeller, so it must stay after the array is filled.
		helicopter.setPropeller(helicopterPropeller, texPropeller);
		        
		sky=ObjLoader.load(this,"sky.obj");
		grenade=ObjLoader.load(this,"grenade.obj");
		land=ObjLoader.load(this,"land.obj");
		bullet=ObjLoader.load(this,"bullet.obj");
		towerWarriorObj=ObjLoader.load(this,"tower_warrior.obj");
		towerObj=ObjLoader.load(this,"tower.obj");
		tentObj=ObjLoader.load(this,"tent.obj");
		
		// Both pools receive the activity and the same "bullet" texture.
		worldBullets=new WorldBullets( this, gameTextures.get("bullet"));
		enemyGrenades=new WorldBullets( this, gameTextures.get("bullet"));
		
		// rotate returns the Sphere, so each entry is built and turned in one expression; all 21
		// entries get the same rotate(180f, 1f, 0f, 0f) call before going into OverlapLand.
		Sphere[] world_spheres_collider={
				new Sphere(-353.00f, 17.9f, 12.7f, 280f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-392.77f, 38.46f, 131.9f, 231f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-301.4f, 12.6f, -339.8f, 231f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-410.9f, 1.6f, -573.47f, 231f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-724.02f, -17.19f, -820.49f, 272.7f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-17.85f, -0.50f, -705.38f, 333.7f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-369.89f, -0.50f, -970.4f, 333.7f).rotate(180f, 1f, 0f, 0f),
				new Sphere(52.39f, -13.46f, -1115.3f, 267.6f).rotate(180f, 1f, 0f, 0f),
				new Sphere(467.80f, -31.20f, -951.46f, 291f).rotate(180f, 1f, 0f, 0f),
				new Sphere(884.56f, -31.20f, -601.9f, 313f).rotate(180f, 1f, 0f, 0f),
				new Sphere(929.37f, -31.20f, 243.4f, 285.45f).rotate(180f, 1f, 0f, 0f),
				new Sphere(1051.28f, -31.20f, -86.57f, 275.48f).rotate(180f, 1f, 0f, 0f),
				new Sphere(996.59f, -31.20f, 352.58f, 308f).rotate(180f, 1f, 0f, 0f),
				new Sphere(785.97f, -31.20f, 751.42f, 308f).rotate(180f, 1f, 0f, 0f),
				new Sphere(507.05f, -31.20f, 993.40f, 308f).rotate(180f, 1f, 0f, 0f),
				new Sphere(119.87f, -31.20f, 1116.02f, 308f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-306.02f, -31.20f, 1116.02f, 308f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-719.02f, -31.20f, 974.05f, 308f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-931.97f, -31.20f, 748.19f, 308f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-1112.66f, -31.20f, 373.90f, 308f).rotate(180f, 1f, 0f, 0f),
				new Sphere(-1196.55f, -31.20f, -6.8f, 308f).rotate(180f, 1f, 0f, 0f)
			};
		overlapLand=new OverlapLand(world_spheres_collider);
		tankObj=ObjLoader.load(this,"tank.obj");
		tankTowerObj=ObjLoader.load(this,"tank_tower.obj");

		// Each live list and its destroyed list start empty here; InitLevel fills the live lists.
		destroyedTanks=new ArrayList<Tank>();
		tanks=new ArrayList<Tank>();
				
		
		destroyedTowerWarriors=new ArrayList<TowerWarrior>();
		towerWarriors=new ArrayList<TowerWarrior>();
		
		
		destroyedTents=new ArrayList<Tent>();
		tents=new ArrayList<Tent>();
		sv=ObjLoader.load(this,"sv.obj");
		loaded=true;
	}
	
	/**
	 * On the first call helicopter is still null, so loading starts in the background and
	 * GameLoadingScreen is shown; it is shown again while that load still runs. Later calls pick
	 * by level: 0 gives GameFirstScreen, anything else GameMainScreen.
	 */
	@Override
	public Screen getStartScreen() { 
			  Screen startScreen;
	 
		      if(helicopter==null){
		    	  // The 100 ms sleep runs after load has returned, so it does not delay the moment
		    	  // loaded becomes true.
		    	  Thread t=new Thread(){
		    		  public void run() {
		    			  load();
		    			  try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		    		  } 
		    	  };
		    	  t.start();
		    	  
		    	  
		    	  startScreen=new GameLoadingScreen(this); 
		      }else if(!loaded){
		    	  startScreen=new GameLoadingScreen(this);
		      }else{ 
			       if(level!=0)
			    	  startScreen=new GameMainScreen(this); 
			       else
			    	  startScreen=new GameFirstScreen(this); 
		     }
		   return startScreen;
	}
	
	
	/**
	 * The parameter level hides the static field level, so the level > 1 and level > 2 checks use
	 * the argument. Blocks add up: for level 3 both run, giving 6 + 5 = 11 tanks, 7 + 7 + 2 = 16
	 * towers and 7 tents, 34 in all, matching enemy_count, and the helicopter ends at (-1146, 58,
	 * 515) because the third block's position is set last.
	 */
	public void InitLevel(int level){
		enemy_destroyed=0;
		enemy_count=20;
		// Resets the helicopter's live and destroyed fields so a helicopter left destroyed at the
		// end of the last level can play again.
		helicopter.live=100;
		helicopter.destroyed=false;
		helicopter.position.set(385.0f, 221.0f, 526f);
		helicopter.rotate=new Vector3(0f, 36f, 0f);
		
		// Fresh lists are assigned rather than the old ones cleared, so any code still holding a
		// reference to an old list keeps seeing its old contents.
		tanks=new ArrayList<Tank>();
		tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(220, 0, -320)));
		tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(450, 0, -420)));
		tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(370, 0, -240)));
		
		tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(-520, 0, -370)));
		tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(-50, 0, 200)));
		tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(-390, 0, -600)));

		
		// The seven base towers use the overload that takes a second Vector3; each tower is paired
		// with a tent placed near it below.
		towerWarriors=new ArrayList<TowerWarrior>();
		towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(220, 0, -748), new Vector3(0,45,0)));
		towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(470, 0, -530), new Vector3(0,0,0)));
		towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(-106, 0, -842), new Vector3(0,0,0)));
		towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(-510, 0, -335), new Vector3(0,0,0)));
		towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(-100, 0, -300), new Vector3(0,0,0)));
		towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(-426, 0, -647), new Vector3(0,0,0)));
		towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(20, 0, 296), new Vector3(0,0,0)));
		
		tents=new ArrayList<Tent>();
		tents.add(new Tent( this, tentObj, gameTextures.get("tent"), gameTextures.get("destroyed"), new Vector3(250, 0, -748), new Vector3(0f, 130f, 0f)));
		tents.add(new Tent( this, tentObj, gameTextures.get("tent"), gameTextures.get("destroyed"), new Vector3(550, 0, -520), new Vector3(0f, 120f, 0f)));
		tents.add(new Tent( this, tentObj, gameTextures.get("tent"), gameTextures.get("destroyed"), new Vector3(-540, 0, -345), new Vector3(0f, 280f, 0f)));
		tents.add(new Tent( this, tentObj, gameTextures.get("tent"), gameTextures.get("destroyed"), new Vector3(-470, 0, -700), new Vector3(0f, -114f, 0f)));
		tents.add(new Tent( this, tentObj, gameTextures.get("tent"), gameTextures.get("destroyed"), new Vector3(-90, 0, -155), new Vector3(0f, 280f, 0f)));
		tents.add(new Tent( this, tentObj, gameTextures.get("tent"), gameTextures.get("destroyed"), new Vector3(-90, 0, -810), new Vector3(0f, 165f, 0f)));
		tents.add(new Tent( this, tentObj, gameTextures.get("tent"), gameTextures.get("destroyed"), new Vector3(3, 0, 286), new Vector3(0f, -23f, 0f)));
 
		//The second level
		if(level>1){
			helicopter.position.set(-796.0f,70f,-26f);
			helicopter.rotate=new Vector3(0f, -30f, 0f);
			// These towers use the overload that takes the number 5000 instead of a second
			// Vector3, and they are placed at a y of 98 rather than 0.
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(-229, 98, -97), 5000));
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(36, 98, 509), 5000));
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(700, 98, 545), 5000));
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(849, 98, 91), 5000));
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(818, 98, -306), 5000));
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(625, 98, -674), 5000));
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(112, 98, -927), 5000));
			// Counts the seven towers just added, taking enemy_count from 20 to 27.
			enemy_count+=7;
		}
		
		//The third level
		if(level>2){
			// Runs after the level > 1 block has already set a position, so this start position
			// wins for level 3 and above.
			helicopter.position.set(-1146.0f,58f,515f);
			helicopter.rotate=new Vector3(0f, -30f, 0f);
			
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(-675, 0, 323), 5000));
			towerWarriors.add(new TowerWarrior( this, towerObj, towerWarriorObj, grenade, gameTextures.get("warrior"), gameTextures.get("destroyed"), new Vector3(-742, 0, -353), 5000));
			
			tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(-680, 0,330)));
			tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(-730, 0, -330)));
			tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(400, 0, 236)));
			tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(370, 0, 200)));
			tanks.add(new Tank( this, tankObj, tankTowerObj, grenade, gameTextures.get("tank"), gameTextures.get("destroyed"), new Vector3(350, 0, 200)));
			// Two towers plus five tanks, taking enemy_count from 27 to 34.
			enemy_count+=7;
		}	
	
	  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The interstitial starts loading when the activity is created, so it has time to arrive
		// before anything shows it.
		AdRequest adRequest = new AdRequest.Builder().build();
       interstitial = new InterstitialAd(this);
           interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
           interstitial.loadAd(adRequest);
	}
	
	
	
	@Override
	public void onBackPressed() {
	
		// The dialog is cancelable, so the back key or a tap outside closes it without changing
		// anything, just as No does.
		AlertDialog.Builder  dlgAlert  = new AlertDialog.Builder(this);
		 
		dlgAlert.setMessage("Do you want to exit?");
		dlgAlert.setTitle("");
		dlgAlert.setPositiveButton("Yes",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	// At level 0 Yes ends the process at once, without the usual activity
		            	// shutdown callbacks; inside a level it only sets level to 0, so the next
		            	// getStartScreen call once loading is done picks GameFirstScreen.
		            	if(level==0)
		            	 android.os.Process.killProcess(android.os.Process.myPid());
		            	else{
		            		level =0;  
		            		adsVisibility(true) ; 
		                }
		    		   
		            }
		        });
		 
		dlgAlert.setNegativeButton("No",null);
        dlgAlert.setCancelable(true);
		dlgAlert.create().show();
		 
	  	
	}
	
	
}
