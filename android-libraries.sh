#!/bin/bash
set -e
T=target; S=(); P=com.FoodRunnersFiji.agent
mkdir -p $T/classes $T/aar $T/generated-sources/r
for a in androidx.{annotation:annotation:1.1.0,arch.core:core-common:2.1.0,collection:collection:1.1.0,lifecycle:lifecycle-common:2.1.0}:jar \
  androidx.{activity:activity:1.0.0,annotation:annotation-experimental:1.0.0,appcompat:appcompat{,-resources}:1.2.0} \
  androidx.{arch.core:core-runtime:2.0.0,cardview:cardview:1.0.0,coordinatorlayout:coordinatorlayout:1.1.0,core:core:1.3.1} \
  androidx.{cursoradapter:cursoradapter:1.0.0,customview:customview:1.0.0,drawerlayout:drawerlayout:1.0.0,fragment:fragment:1.1.0} \
  androidx.{interpolator:interpolator:1.0.0,lifecycle:lifecycle-{livedata:2.0.0,livedata-core:2.0.0,runtime:2.1.0,viewmodel:2.1.0}} \
  androidx.{loader:loader:1.0.0,recyclerview:recyclerview:1.1.0,savedstate:savedstate:1.0.0,transition:transition:1.2.0} \
  androidx.{vectordrawable:vectordrawable{,-animated}:1.1.0,versionedparcelable:versionedparcelable:1.1.0,test:monitor:1.8.0} \
  androidx.{viewpager:viewpager:1.0.0,viewpager2:viewpager2:1.0.0} com.daimajia.{androidanimations,easing}:library:2.4 \
  com.facebook.shimmer:shimmer:0.1.0 com.google.android.material:material:1.2.1; do
  IFS=: read g n v t _ <<< $a:aar; f=~/.m2/repository/${g//.//}/$n/$v/$n-$v.$t; d=$T/aar/$g.$n
  [ -f $f ] || mvn -q dependency:get -Dtransitive=false -Dartifact=$g:$n:$v:$t
  if [ $t = jar ]; then unzip -qo $f -d $T/classes -x 'META-INF/*'; continue; fi
  unzip -qo $f -d $d; [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
  [ ! -d $d/res ] || S+=(-S $d/res); P+=:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages $P -F $T/app.ap_
